/*
 * Empty final class that declares no fields or methods.
 */
package ads.wrappers;

public final class UnusedStub
{
}
