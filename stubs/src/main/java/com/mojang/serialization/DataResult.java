// Stand-in for DataFixerUpper's DataResult (not the real interface): a success with a value or an error with a message (and maybe a partial value).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Results here carry no Lifecycle. DataFixerUpper's DataResult records one on every success and
 * error.
 */
public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R value) { return new Success<>(value); }

    static <R> DataResult<R> error(Supplier<String> message) { return new Error<>(message, Optional.empty()); }

    static <R> DataResult<R> error(Supplier<String> message, R partial) { return new Error<>(message, Optional.of(partial)); }

    Optional<R> result();

    Optional<R> partialOrEmpty();

    <T> DataResult<T> map(Function<? super R, ? extends T> f);

    <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f);

    default Optional<Error<R>> error() { return this instanceof Error<R> e ? Optional.of(e) : Optional.empty(); }
    default boolean isSuccess() { return this instanceof Success; }
    default boolean isError() { return this instanceof Error; }

    default R getOrThrow() { return getOrThrow(IllegalStateException::new); }

    default <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (this instanceof Error<R> e) throw exception.apply(e.message());
        return result().orElseThrow();
    }

    default R getPartialOrThrow() { return partialOrEmpty().orElseThrow(() -> new IllegalStateException(error().map(Error::message).orElse("no value"))); }

    default Optional<R> resultOrPartial(Consumer<String> onError) {
        if (this instanceof Error<R> e) {
            onError.accept(e.message());
            return e.partialValue();
        }
        return result();
    }

    default Optional<R> resultOrPartial() { return partialOrEmpty(); }

    default DataResult<R> ifSuccess(Consumer<? super R> c) {
        result().ifPresent(c);
        return this;
    }

    default DataResult<R> ifError(Consumer<? super Error<R>> c) {
        error().ifPresent(c);
        return this;
    }

    default DataResult<R> mapError(Function<String, String> f) {
        return this instanceof Error<R> e ? new Error<>(() -> f.apply(e.message()), e.partialValue()) : this;
    }

    default DataResult<R> setPartial(R partial) { return this instanceof Error<R> e ? new Error<>(e.messageSupplier(), Optional.of(partial)) : this; }

    default DataResult<R> promotePartial(Consumer<String> onError) {
        if (this instanceof Error<R> e && e.partialValue().isPresent()) {
            onError.accept(e.message());
            return success(e.partialValue().get());
        }
        return this;
    }

    record Success<R>(R value) implements DataResult<R> {
        @Override public Optional<R> result() { return Optional.of(value); }
        @Override public Optional<R> partialOrEmpty() { return Optional.of(value); }
        @Override public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return new Success<>(f.apply(value)); }
        @Override public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) { return f.apply(value); }
    }

    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        @Override public Optional<R> result() { return Optional.empty(); }
        @Override public Optional<R> partialOrEmpty() { return partialValue; }
        @Override public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return new Error<>(messageSupplier, partialValue.map(f)); }

        @Override public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
            if (partialValue.isEmpty()) return new Error<>(messageSupplier, Optional.empty());
            DataResult<T> next = f.apply(partialValue.get());
            String first = message();
            return next instanceof Error<T> e ? new Error<>(() -> first + "; " + e.message(), e.partialValue()) : new Error<>(messageSupplier, next.result());
        }

        @Override public String toString() { return "DataResult.Error['" + message() + "']"; }
    }
}
