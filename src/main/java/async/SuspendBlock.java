package async;

import resume.Resumable;

/**
 * A suspend block of the given arity, compiled to a class: create makes a copy bound to a new
 * completion and runBody runs the block's body with the incoming result.
 */
public abstract class SuspendBlock implements Resumable {
    public final int arity;
    public final Resumable completion;

    protected SuspendBlock(int arity, Resumable completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Resumable create(Resumable completion, Object value);

    public abstract Object runBody(Object result);
}
