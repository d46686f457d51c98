// Stand-in for Brigadier's BuiltInExceptionProvider (not the real interface): the errors the parser and readers raise.
package com.mojang.brigadier.exceptions;

/**
 * Brigadier's interface also declares double, float and long bound errors, which this stub leaves
 * out.
 */
public interface BuiltInExceptionProvider {
    Dynamic2CommandExceptionType integerTooLow();
    Dynamic2CommandExceptionType integerTooHigh();
    DynamicCommandExceptionType literalIncorrect();
    SimpleCommandExceptionType readerExpectedStartOfQuote();
    SimpleCommandExceptionType readerExpectedEndOfQuote();
    SimpleCommandExceptionType readerExpectedInt();
    DynamicCommandExceptionType readerInvalidInt();
    SimpleCommandExceptionType readerExpectedBool();
    DynamicCommandExceptionType readerInvalidBool();
    DynamicCommandExceptionType readerExpectedSymbol();
    SimpleCommandExceptionType dispatcherUnknownCommand();
    SimpleCommandExceptionType dispatcherUnknownArgument();
    SimpleCommandExceptionType dispatcherExpectedArgumentSeparator();
    DynamicCommandExceptionType dispatcherParseException();
}
