/*
 * Abstract BaseCharMatcher subclass whose toString returns "CharMatcher.none()".
 */
package ads.wrappers;

public abstract class NoneCharMatcher extends BaseCharMatcher
{
    @Override
    public final String toString()
    {
        return "CharMatcher.none()";
    }
}
