package unnamed;

/**
 * A form body for PageLoader.load: given one, the page is asked for by POST with these (here no)
 * fields, url-encoded.
 */
public final class FormBody {
}
