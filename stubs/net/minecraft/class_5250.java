package net.minecraft;

/** Stand-in for Minecraft's MutableText (Minecraft can't be had here): plain text, formatting dropped. */
public class class_5250 implements class_2561 {
    private final StringBuilder text;

    public class_5250(String literal) { text = new StringBuilder(literal); }

    public class_5250 method_27692(class_124 formatting) { return this; }

    public class_5250 method_27695(class_124... formattings) { return this; }

    public class_5250 method_10852(class_2561 sibling) {
        // Copies the sibling's text now; Minecraft keeps the sibling itself, so later changes
        // show.
        text.append(sibling.getString());
        return this;
    }

    public class_5250 method_27693(String literal) {
        text.append(literal);
        return this;
    }

    @Override public String getString() { return text.toString(); }
}
