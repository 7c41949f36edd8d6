package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's MatrixStack (Minecraft can't be had here). */
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new Matrix4f())); }

    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().method_23761()))); }

    public void method_22909() { stack.pop(); }

    public class_4665 method_23760() { return stack.peek(); }

    /** One entry of the stack. */
    public record class_4665(Matrix4f matrix) {
        public Matrix4f method_23761() { return matrix; }
    }
}
