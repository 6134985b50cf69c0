/*
 * Fills the navigation drawer's ExpandableListView: groups come from a list of Entry values, and
 * each group's children are the Feed list stored for that Entry in a map. Both view methods
 * highlight the row whose flat list position equals selectedFlatPosition, using theme colours
 * resolved once in the constructor. Group rows pick a home, bookmark or chevron icon from the
 * entry's code. Entries with a non-negative code get a collapse button that toggles through
 * GroupExpandListener and persists the state via updateFlagAsync and FlagUpdateTask. Child rows
 * show an HTML-stripped title and either the feed's own icon or a favicon checked against a known
 * placeholder hash.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.h0_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.model.Entry;
import app.model.Feed;
import config.RemoteConfig;
import imagetarget.ImageTarget;
import imagetransition.ImageTransition;
import app.htmlparser.HtmlTreeBuilder;
import org.fenmero.mauritania.R;
import app.util.ResourceUtils;

public class NavDrawerAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final ExpandableListView listView;
    public final List<Entry> groups;
    public final HashMap<Entry, List<Feed>> childrenByGroup;
    /**
     * Flat list position of the highlighted row; it is compared with each row's computed flat
     * position at bind time, so a change shows once rows are rebound.
     */
    public int selectedFlatPosition;

    /**
     * Colour ints resolved from drawer theme attributes in the constructor; the selected variants
     * apply to the highlighted row.
     */
    public final int selectedBackgroundColor;
    public final int iconColor;
    public final int selectedIconColor;
    public final int titleColor;
    public final int selectedTitleColor;


    /**
     * Stores the group's new expanded state on a background thread.
     */
    public final void updateFlagAsync(final Context context, final int rowId, final boolean enabled) {
        // Each call creates its own single-thread executor and queues one FlagUpdateTask, so the
        // database write runs off the calling thread.
        final Executor singleExecutor = Executors.newSingleThreadExecutor();
        singleExecutor.execute(new FlagUpdateTask(context, enabled, rowId));

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = com.google.android.material.datepicker.b_2.a(parent, R.layout.nav_drawer_list_child, parent, false);
        }


        // -1 stands for a missing list view. Otherwise the packed child position is converted into
        // the flat index space that selectedFlatPosition uses, e.g. with group 0 expanded and
        // holding three children, group 0 child 1 is flat position 2.
        int flatPosition = -1;
        ExpandableListView lv = listView;
        if (lv != null) {
            flatPosition = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        }
        convertView.setBackgroundColor((flatPosition == selectedFlatPosition) ? selectedBackgroundColor : Color.TRANSPARENT);


        final Feed child = (Feed) getChild(groupPosition, childPosition);
        if (child == null) {
            return convertView;
        }

        final String feedTitle = child.title;
        final String siteUrl = child.siteUrl;
        final String iconUrl = child.iconUrl;
        // A hasIcon value of 1 selects the feed's own icon URL; any other value takes the favicon
        // path.
        final boolean isVideoChannel = child.hasIcon == 1;
        final Context ctx = context;

        final ImageView iconView = convertView.findViewById(R.id.childIcon);
        // The RSS drawable serves as placeholder, error image and fallback, and is tinted with the
        // normal icon colour even on the selected row.
        final Drawable rssIcon = ResourceUtils.getDrawable(ctx, R.drawable.ic_rss_feed_black_24dp);
        if (iconView != null && rssIcon != null) {
            try {rssIcon.setTint(iconColor);} catch (Exception ignored) {}
            // Marks which feed this row shows, so a late favicon for an earlier feed is dropped.
            iconView.setTag(R.id.childIcon, child);
            // Own-icon path: iconUrl is loaded with the RSS icon shown while loading or on error;
            // nothing is loaded here when iconUrl is empty.
            if (isVideoChannel) {
                try {
                    if (!TextUtils.isEmpty(iconUrl)) {

                        String iconUrlNorm = iconUrl;
                        if (TextUtils.isEmpty(iconUrlNorm)) {iconUrlNorm = "https://dummy.website/dfake.jpg";}

                        Glide.with(ctx).load(iconUrlNorm)
                                .placeholder(rssIcon)
                                .error(rssIcon)
                                .into(iconView);
                    }

                } catch (Exception ignored) {}

            }

            // Favicon path, also taken when a feed with hasIcon 1 has no icon URL: the RSS icon is
            // shown at once and is replaced later if a usable favicon arrives.
            if (!isVideoChannel || TextUtils.isEmpty(iconUrl)) {
                try {

                    iconView.setImageDrawable(rssIcon);

                    // The remote config value google_favicon_url is used as a format string with
                    // siteUrl as its argument.
                    final String gfu = RemoteConfig.getInstance().getString("google_favicon_url");
                    final String googleFaviconUrl = String.format(gfu, siteUrl);
                    String googleFaviconUrlNonNull = googleFaviconUrl;
                    if (TextUtils.isEmpty(googleFaviconUrlNonNull)) {googleFaviconUrlNonNull = "https://dummy.website/dfake.jpg";}

                    // Requested as a Bitmap so that it can be hashed before it is displayed.
                    final RequestBuilder faviconRequest = Glide.with(ctx).asBitmap()
                            .placeholder(rssIcon)
                            .error(rssIcon)
                            .load(googleFaviconUrlNonNull);
                    // A custom target lets the result be checked against the row's tag and the
                    // placeholder hash before it is shown.
                    faviconRequest.into(new ImageTarget() {
                                @Override
                                public void onResourceReady(Object resource, ImageTransition transition) {
                                    // Reference comparison: the result is dropped unless this
                                    // exact Feed object is still tagged on the view.
                                    if (iconView.getTag(R.id.childIcon) != child) {
                                        return;
                                    }
                                    final Bitmap bitmap = (Bitmap) resource;
                                    String fMd5;
                                    try {
                                        // The bitmap is re-encoded as PNG and hashed with MD5.
                                        // BigInteger.toString(16) drops leading zeros, so a digest
                                        // whose first byte is 0x0f gives 31 hex digits, and
                                        // google_no_favicon_md5 must be written the same way to
                                        // match. A hashing failure yields an empty hash.
                                        final ByteArrayOutputStream in = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, in);
                                        fMd5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(in.toByteArray())).toString(16);
                                    } catch (Exception ignored) {
                                        fMd5 = "";
                                    }
                                    // Keep the RSS icon when the favicon matches the known "no favicon" image.
                                    try {
                                        // Case is ignored, so the configured hash may use upper-
                                        // or lower-case hex.
                                        if (!fMd5.equalsIgnoreCase(RemoteConfig.getInstance().getString("google_no_favicon_md5"))) {
                                            iconView.setImageBitmap(bitmap);
                                        } else {
                                            iconView.setImageDrawable(rssIcon);
                                        }
                                    } catch (Exception ignored) {}
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable placeholder) {
                                    // A failed load restores the RSS icon only if the row still
                                    // shows the same feed.
                                    if (iconView.getTag(R.id.childIcon) != child) {
                                        return;
                                    }
                                    try {iconView.setImageDrawable(rssIcon);} catch (Exception ignored) {}
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {}
                            });
                } catch (Exception ignored) {}
            }
        }

        final TextView titleView = convertView.findViewById(R.id.childTitle);
        if (titleView != null) {
            try {

                final h0_2 parser = h0_2.l();
                // The title is parsed as HTML and only its text is kept, so tags and entities in
                // feed titles appear as plain text; if parsing throws, the raw title is shown
                // instead.
                titleView.setText(((HtmlTreeBuilder) parser.s).parse(new StringReader(feedTitle), "", parser).text());

            } catch (Exception e) {
                titleView.setText(feedTitle);
            }
            titleView.setTextColor((flatPosition == selectedFlatPosition) ? selectedTitleColor : titleColor);
        }
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = com.google.android.material.datepicker.b_2.a(parent, R.layout.nav_drawer_list_group, parent, false);
        }

        int flatPosition = -1;
        ExpandableListView lv = listView;
        if (lv != null) {
            flatPosition = lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
        }
        convertView.setBackgroundColor((flatPosition == selectedFlatPosition) ? selectedBackgroundColor : Color.TRANSPARENT);

        final Entry group = (Entry) getGroup(groupPosition);
        if (group == null) {
            return convertView;
        }

        final int rowId = group.code;
        final String title = group.title;

        final ImageView iconView = convertView.findViewById(R.id.groupIcon);
        if (iconView != null) {
            Context ctx = context;
            // Code -100 gives the home icon and -200 the bookmark icon; other codes show a
            // chevron, pointing up when expanded and down when collapsed.
            int newIconId = rowId == -100 ? R.drawable.ic_home_black_24dp : (rowId == -200 ? R.drawable.ic_bookmark_check_24dp : (isExpanded ? R.drawable.ic_chevron_up_black_24dp : R.drawable.ic_chevron_down_black_24dp));
            Drawable newIcon = ResourceUtils.getDrawable(ctx, newIconId);
            if (newIcon != null) {
                iconView.setImageDrawable(newIcon);
            }

            // Unlike the child icon tint, this colour filter follows the selection.
            iconView.setColorFilter((flatPosition == selectedFlatPosition) ? selectedIconColor : iconColor);

        }

        FrameLayout collapseButton = convertView.findViewById(R.id.groupIconContainer);
        if (collapseButton != null) {
            // Entries with code 0 or above can be toggled and persisted. Negative codes such as
            // -100 and -200 get no click handler and a non-clickable container.
            if (rowId >= 0) {
                // The listener captures isExpanded as of this bind; the code is the row id that
                // FlagUpdateTask writes.
                collapseButton.setOnClickListener(new GroupExpandListener(this, isExpanded, groupPosition, rowId));
            } else {
                collapseButton.setOnClickListener(null);
                collapseButton.setClickable(false);
            }
        }

        final TextView titleView = convertView.findViewById(R.id.groupTitle);
        if (titleView != null) {
            try {

                final h0_2 parser = h0_2.l();
                titleView.setText(((HtmlTreeBuilder) parser.s).parse(new StringReader(title), "", parser).text());
            } catch (Exception e) {
                titleView.setText(title);
            }
            titleView.setTextColor((flatPosition == selectedFlatPosition) ? selectedTitleColor : titleColor);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public NavDrawerAdapter(Activity context, ExpandableListView listview, List<Entry> newGroups,
                            HashMap<Entry, List<Feed>> newChildrenItems) {
        this.context = context;
        this.listView = listview;
        groups = newGroups;
        childrenByGroup = newChildrenItems;
        // The theme comes from the passed activity. One TypedValue is reused, and each resolve
        // overwrites its data before the value is copied into a field.
        Resources.Theme theme = context.getTheme();
        TypedValue tempValue = new TypedValue();
        theme.resolveAttribute(R.attr.drawerSelectedItemBackground, tempValue, true);
        selectedBackgroundColor = tempValue.data;
        theme.resolveAttribute(R.attr.drawerItemIconColor, tempValue, true);
        iconColor = tempValue.data;
        theme.resolveAttribute(R.attr.drawerSelectedItemIconColor, tempValue, true);
        selectedIconColor = tempValue.data;
        theme.resolveAttribute(R.attr.drawerItemTitleColor, tempValue, true);
        titleColor = tempValue.data;
        theme.resolveAttribute(R.attr.drawerSelectedItemTitleColor, tempValue, true);
        selectedTitleColor = tempValue.data;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object child;
        try {
            // A bad group index, a group with no map entry, or a child index out of range all end
            // in an exception that becomes null.
            child = childrenByGroup.get(groups.get(groupPosition)).get(childPosition);
        } catch (Exception e) {
            child = null;
        }
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the plain child positions.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size;
        try {
            // A failed lookup, such as a group with no map entry, counts as zero children.
            size = childrenByGroup.get(groups.get(groupPosition)).size();
        } catch (Exception e) {
            size = 0;
        }
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Object group;
        try {
            group = groups.get(groupPosition);
        } catch (Exception e) {
            group = null;
        }

        return group;
    }

    @Override
    public int getGroupCount() {
        int count;
        try {
            // A null groups list reports zero groups instead of throwing.
            count = groups.size();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
}
