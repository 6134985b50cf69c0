package app.dialog;

/**
 * IDS holds one attribute resource id. Reordering or adding entries shifts any index into it.
 */
public final class ResourceIds {

	// Attribute resource ids.
	public static final int[] IDS = {
			2130968636
	};

}
