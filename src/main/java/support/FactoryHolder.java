// Stands for ExoPlayer's AdtsExtractor.FACTORY holder.
package support;

/**
 * The factory of ADTS extractors (ExoPlayer's AdtsExtractor.FACTORY), held as a singleton.
 * AdtsExtractor reads INSTANCE when it loads so the factory exists before the first extractor.
 */
public final class FactoryHolder {
    /**
     * Created during class initialisation, so the one instance exists as soon as anything reads
     * INSTANCE.
     */
    public static final FactoryHolder INSTANCE = new FactoryHolder();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private FactoryHolder() {
    }
}
