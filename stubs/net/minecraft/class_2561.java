package net.minecraft;

/** Stand-in for Minecraft's Text (Minecraft can't be had here). */
public interface class_2561 {
    static class_5250 method_43470(String literal) { return new class_5250(literal); }

    static class_5250 method_43473() { return new class_5250(""); }

    /** The whole line, appended parts included. */
    String getString();
}
