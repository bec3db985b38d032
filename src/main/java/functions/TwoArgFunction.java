/*
 * A function of two untyped arguments that returns an untyped result.
 */
package functions;

public interface TwoArgFunction {
    Object invoke(Object first, Object second);
}
