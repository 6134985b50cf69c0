/*
 * Shows a dialog with a grid of round color swatches, one for each entry in ThemeUtils.values().
 * The swatch whose key matches the stored app theme is marked with a tinted check icon.
 * onCreateDialog builds the GridView, attaches ThemeAdapter for drawing and ThemeItemClickListener
 * for selection, and wraps the grid in an AlertDialog. The adapter and the listener both index
 * ThemeUtils.values() by grid position, so they stay consistent only while that array keeps its
 * order.
 */
package app.sync;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.fenmero.mauritania.R;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.colors.AppConstants;
import theme.ThemeUtils;

public class ThemeDialogFragment extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;


    /**
     * Rebinds views through ViewHolder tags so that recycled cells skip findViewById; both fields
     * are set once in the constructor.
     */
    public static class ThemeAdapter extends BaseAdapter {
        public ThemeAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            // One cell per theme value; an empty array gives an empty grid.
            return ThemeUtils.values().length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            ImageView checkIcon;
            Context tintContext;
            int tintColorRes;

            // Theme values are ints, looked up by position in the same order the click listener
            // uses.
            final int themeItem = ThemeUtils.values()[position];

            // check for convert-view null
            // else use the available reference
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.list_item_theme_dialog, parent, false);
                holder = new ViewHolder();
                holder.themeView = convertView.findViewById(R.id.theme);
                // This ID comes from another package's R class; if the inflated layout lacks that
                // view, the lookup gives null and the check-icon block below is skipped.
                holder.checkIcon = (ImageView) convertView.findViewById(com.mopub.mobileads.R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A new drawable is made on every bind, so each recycled cell keeps its own paint
            // color instead of sharing one.
            final ShapeDrawable drawable = new ShapeDrawable((new OvalShape()));
            if (holder.checkIcon != null) {

                // The saved preference is read on every bind, so a cell reflects the current theme
                // only when the grid redraws.
                if ((AppPrefs.getAppTheme(this.context)).equals(ThemeUtils.getKey(themeItem))) {
                    holder.checkIcon.setVisibility(View.VISIBLE);

                    // The dark theme tints the check grey and the light theme tints it white,
                    // applied as a color filter on the image.
                    if (AppUtils.isDarkTheme(this.context)) {
                        checkIcon = holder.checkIcon;
                        tintContext = this.context;
                        tintColorRes = R.color.grey_deepen;
                    } else {
                        checkIcon = holder.checkIcon;
                        tintContext = this.context;
                        tintColorRes = android.R.color.white;
                    }

                    checkIcon.setColorFilter(AppConstants.getColor(tintContext, tintColorRes));
                } else {

                    // Hiding it explicitly matters because a recycled view may still show the
                    // check from the theme it displayed last.
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }

            // null check for theme
            if (holder.themeView != null) {

                drawable.getPaint().setColor(AppConstants.getColor(this.context, ThemeUtils.getColorRes(themeItem)));
                holder.themeView.setBackground(drawable);
            }

            // return the inflated view
            return convertView;
        }

        
        public final LayoutInflater inflater;

        
        public final Context context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final GridView gridView = new GridView(this.requireContext());
        // -1 is MATCH_PARENT for both width and height.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -1);

        final AbsListView.LayoutParams params = layoutParams;

        gridView.setLayoutParams(params);

        // set horizontal space
        gridView.setHorizontalSpacing(AppUtils.dpToPx(this.requireContext(), 16.0F));

        // set vertical space
        gridView.setVerticalSpacing(AppUtils.dpToPx(this.requireContext(), 16.0F));

        // set column width
        gridView.setColumnWidth(AppUtils.dpToPx(this.requireContext(), 56.0F));

        int padding = AppUtils.dpToPx(this.requireContext(), 22.0F);
        gridView.setPadding(padding, padding, padding, padding);
        // With clipping off, cells can draw into the 22dp padding while the grid scrolls.
        gridView.setClipToPadding(false);
        // A transparent selector removes the default press highlight over the swatches.
        gridView.setSelector(android.R.color.transparent);
        // 17 is Gravity.CENTER.
        gridView.setGravity(17);
        // -1 is GridView.AUTO_FIT, so the column count follows the available width and the 56dp
        // column width set above.
        gridView.setNumColumns(-1);

        // set adapter on gridView
        ThemeAdapter themeAdapter = new ThemeAdapter(this.requireContext());
        gridView.setAdapter(themeAdapter);

        // set item click listener
        gridView.setOnItemClickListener(new ThemeItemClickListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setView(gridView);
        builder.setTitle(this.getString(R.string.title_theme));
        return builder.create();
    }

    /**
     * Caches the swatch and check views of one cell; either may be null, which getView tolerates.
     */
    public static class ViewHolder {
        public View themeView;

        public ImageView checkIcon;

        public ViewHolder() {
        }
    }

}
