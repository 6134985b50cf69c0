package app.feed.ui2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.dispatch.MainThreadTask;
import app.model.Entry;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;

/**
 * Lists the feed categories and adds new ones: a name field with an add button above the list.
 * A name that exists already (ignoring case) is not added again (MainThreadTask).
 */
public class CategoryManagerFragment extends Fragment {

    public final List<Entry> categories = new ArrayList<>();
    public ArrayAdapter<String> listAdapter;
    public EditText nameInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(requireContext());
        nameInput.setSingleLine(true);
        root.addView(nameInput);
        Button addButton = new Button(requireContext());
        addButton.setText(R.string.add);
        addButton.setOnClickListener(v -> addCategory(nameInput.getText().toString().trim()));
        root.addView(addButton);
        ListView listView = new ListView(requireContext());
        listAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(listAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reload();
    }

    /** Adds a category of that name off the main thread; an empty name does nothing. */
    public void addCategory(String name) {
        if (TextUtils.isEmpty(name)) return;
        nameInput.setText("");
        Executors.newSingleThreadExecutor().execute(new MainThreadTask(this, name));
    }

    /** Reads the categories off the main thread and shows them. */
    public void reload() {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        Executors.newSingleThreadExecutor().execute(() -> {
            List<Entry> loaded = ((MyApplication) activity.getApplicationContext()).getRepository().getCategories();
            activity.runOnUiThread(() -> {
                if (!isAdded() || listAdapter == null) return;
                categories.clear();
                if (loaded != null) categories.addAll(loaded);
                listAdapter.clear();
                for (Entry category : categories) listAdapter.add(category.title);
            });
        });
    }
}
