package common.text;

/**
 * The string building behind the data classes' toString: start opens a builder with the leading
 * text, finish appends the last value and the closing text.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static StringBuilder start(String prefix) {
        return new StringBuilder(prefix);
    }

    /**
     * Example: a builder holding "PkgCache(size=" with 42 and ")" gives "PkgCache(size=42)".
     */
    public static String finish(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
