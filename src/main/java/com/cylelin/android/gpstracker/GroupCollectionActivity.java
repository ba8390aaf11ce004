/*
 * Loads the user's groups through GroupPresenter and rebuilds the whole tree in showGroups each
 * time a result arrives. Adding a subgroup, renaming a group and editing attributes all go through
 * showEntryDialog and end in groupPresenter.save. The expanded set lives outside the tree, so it
 * survives rebuilds. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.holders.DialogViewHolder;
import com.cylelin.android.gpstracker.holders.GroupTreeRootItemHolder;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.Group;
import com.cylelin.android.gpstracker.mvp.model.TreeNode;
import com.cylelin.android.gpstracker.presentation.presenters.GroupPresenter;
import com.cylelin.android.gpstracker.presentation.views.GroupsView;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The logged-in user's groups as a tree (a group under its parent group): add a subgroup, rename a
 * group, edit a group's attributes; each change is saved on the server and the tree reloaded.
 */
public class GroupCollectionActivity extends BaseActivity implements GroupsView, GroupTreeRootItemHolder.TreeItemActionListener {

    /** Groups whose subgroups show; a parent is expanded when a subgroup is added to it. */
    private final Set<Long> expanded = new HashSet<>();
    private GroupPresenter groupPresenter;
    /**
     * Emptied and refilled by every showGroups call.
     */
    private ViewGroup treeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_collection);
        setupActionBar("Groups", null, true);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        initSession(appComponent, appComponent.user());
        treeContainer = findViewById(R.id.treeContainer);

        groupPresenter = new GroupPresenter(appComponent.apiService());
        groupPresenter.attachView(this);
        groupPresenter.setUser(sessionUser);
        groupPresenter.setRefresh(true);
        groupPresenter.load();
    }

    @Override
    public void showGroups(List<Group> groups) {
        // First pass: one tree node per group, keyed by id. LinkedHashMap keeps the server's order
        // for adding and expanding; a duplicate id replaces the earlier node.
        Map<Long, com.unnamed.b.atv.model.TreeNode> nodes = new LinkedHashMap<>();
        for (Group group : groups) {
            GroupTreeRootItemHolder holder = new GroupTreeRootItemHolder(this);
            holder.setListener(this);
            nodes.put(group.getId(), new com.unnamed.b.atv.model.TreeNode(new TreeNode(group)).setViewHolder(holder));
        }
        // A group whose parent is not listed is shown at the top.
        com.unnamed.b.atv.model.TreeNode root = com.unnamed.b.atv.model.TreeNode.root();
        for (Group group : groups) {
            // getGroupId is the parent's id. Example: A (id 1, parent 0) and B (id 2, parent 1):
            // no node has id 0, so A goes under root, and B goes under A. A null parent id also
            // finds no node.
            com.unnamed.b.atv.model.TreeNode parent = nodes.get(group.getGroupId());
            (parent != null ? parent : root).addChild(nodes.get(group.getId()));
        }
        AndroidTreeView treeView = new AndroidTreeView(this, root);
        // Without this a reload would stack a second tree under the old one.
        treeContainer.removeAllViews();
        treeContainer.addView(treeView.getView());
        // Expansion is applied after the new view is in place. Ids left in expanded for groups
        // that are gone simply match nothing.
        for (Map.Entry<Long, com.unnamed.b.atv.model.TreeNode> entry : nodes.entrySet()) {
            if (expanded.contains(entry.getKey())) {
                treeView.expandNode(entry.getValue());
            }
        }
    }

    @Override
    public void onAddClicked(com.unnamed.b.atv.model.TreeNode node, TreeNode treeNode) {
        Group parent = treeNode.getGroup();
        showEntryDialog("New Subgroup", "Under " + parent.getName(), "", false, name -> {
            Group group = new Group();
            group.setName(name);
            group.setGroupId(parent.getId());
            // Marked before saving so the tree rebuilt after the save shows the new subgroup
            // already open; the mark stays even if the save does not succeed.
            expanded.add(parent.getId());
            groupPresenter.save(group);
        });
    }

    @Override
    public void onEditClicked(com.unnamed.b.atv.model.TreeNode node, TreeNode treeNode) {
        Group group = treeNode.getGroup();
        showEntryDialog("Rename Group", group.getName(), group.getName(), false, name -> {
            // The shown Group object is changed in place before it is sent to save.
            group.setName(name);
            groupPresenter.save(group);
        });
    }

    /** The group's attributes as key=value lines; saving replaces them all. */
    @Override
    public void onAttributeMenuClicked(com.unnamed.b.atv.model.TreeNode node, TreeNode treeNode, View view) {
        Group group = treeNode.getGroup();
        StringBuilder text = new StringBuilder();
        // append(Object) writes a null value as "null". The trailing newline of the last line is
        // trimmed at the dialog call.
        for (Map.Entry<String, Object> attribute : group.getAttributes().entrySet()) {
            text.append(attribute.getKey()).append('=').append(attribute.getValue()).append('\n');
        }
        showEntryDialog(group.getName() + " Attributes", "One key=value a line", text.toString().trim(), true, lines -> {
            // All attributes are cleared, then only lines with '=' after at least one character
            // are added back, with values kept as strings. Example: "speed = 80" gives key "speed"
            // and value "80"; "a=b=c" gives key "a" and value "b=c"; "=x" and "note" are dropped.
            // Empty text leaves no attributes.
            group.getAttributes().clear();
            for (String line : lines.split("\n")) {
                int split = line.indexOf('=');
                if (split > 0) {
                    group.set(line.substring(0, split).trim(), line.substring(split + 1).trim());
                }
            }
            groupPresenter.save(group);
        });
    }

    /** The name dialog; Update passes the text on (a single line must not be empty). */
    private void showEntryDialog(String header, String label, String text, boolean multiLine, Consumer<String> onUpdate) {
        // Inflated without a parent because the AlertDialog supplies the window.
        View view = getLayoutInflater().inflate(R.layout.dialog_name_entry, null);
        DialogViewHolder holder = new DialogViewHolder(view);
        holder.getDialogHeader().setText(header);
        holder.getTxtHeader().setText(label);
        if (multiLine) {
            holder.getTxtName().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        holder.getTxtName().setText(text);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // The layout's own button is used instead of a dialog button, so the dialog can stay open
        // when the name is empty.
        holder.getBtnUpdate().setOnClickListener(v -> {
            String entered = readText(holder.getTxtName());
            // Only single-line entries are checked; an empty multi-line entry is accepted and
            // clears the attributes.
            if (!multiLine && entered.isEmpty()) {
                holder.getTxtName().setError("Name is required");
                return;
            }
            // The dialog is dismissed before the callback starts the save.
            dialog.dismiss();
            onUpdate.accept(entered);
        });
        dialog.show();
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showMessage(String title, String message) {
        showMessageDialog(title, message);
    }


    @Override
    protected void onDestroy() {
        // The presenter lets go of this screen before it is torn down.
        groupPresenter.detachView();
        super.onDestroy();
    }
}
