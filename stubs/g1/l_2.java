package g1;

/** Stand-in for the Google Mobile Ads SDK task parameters (not served): a type only. */
public class l_2 {
}
