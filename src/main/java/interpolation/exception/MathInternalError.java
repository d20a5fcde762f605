package interpolation.exception;

import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.exception.util.LocalizedFormats;

/**
 * Exception triggered when something which "cannot happen" does.
 */
public class MathInternalError extends MathIllegalStateException {
    private static final long serialVersionUID = -6276776513966934846L;

    /**
     * Construct the exception.
     */
    public MathInternalError() {
        // Adds only the internal-error format and a fixed argument, so the message carries no
        // caller detail.
        getContext().addMessage(LocalizedFormats.INTERNAL_ERROR, "https://issues.apache.org/jira/browse/MATH");
    }
}
