// Stand-in for Minecraft's TranslatableContents (not the real class): a translation key with arguments, resolved through Language when read.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() { return key; }
    public String getFallback() { return fallback; }

    /**
     * Parses the format again on every visit, while Minecraft caches the parts for each language.
     */
    private List<FormattedText> decompose() {
        String format = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        List<FormattedText> parts = new ArrayList<>();
        Matcher m = FORMAT.matcher(format);
        int pos = 0, next = 0;
        while (m.find()) {
            if (m.start() > pos) parts.add(FormattedText.of(format.substring(pos, m.start())));
            String type = m.group(2);
            if ("%".equals(type)) parts.add(FormattedText.of("%"));
            else if ("s".equals(type)) {
                int idx = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An out-of-range index is dropped, and any other conversion is kept as raw text.
                // Minecraft treats both as format errors and shows the whole format string
                // unchanged.
                if (idx >= 0 && idx < args.length) parts.add(args[idx] instanceof Component c ? c : FormattedText.of(String.valueOf(args[idx])));
            } else parts.add(FormattedText.of(m.group()));
            pos = m.end();
        }
        if (pos < format.length()) parts.add(FormattedText.of(format.substring(pos)));
        return parts;
    }

    @Override public <T> Optional<T> visit(FormattedText.ContentConsumer<T> c) {
        for (FormattedText t : decompose()) {
            Optional<T> r = t.visit(c);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> c, Style s) {
        for (FormattedText t : decompose()) {
            Optional<T> r = t.visit(c, s);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && t.key.equals(key) && Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args); }
    @Override public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
