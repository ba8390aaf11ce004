package com.cylelin.android.gpstracker.holders;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The views of a name-entry dialog (dialog_name_entry): header, label, name field and Update;
 * DialogViewHolder_ViewBinding fills them.
 */
public class DialogViewHolder {
    EditText txtName;
    TextView txtHeader;
    TextView dialogHeader;
    Button btnUpdate;

    public DialogViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public EditText getTxtName() { return txtName; }
    public TextView getTxtHeader() { return txtHeader; }
    public TextView getDialogHeader() { return dialogHeader; }
    public Button getBtnUpdate() { return btnUpdate; }
}
