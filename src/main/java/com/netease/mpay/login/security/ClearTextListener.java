/*
 * Click handler that empties one SetPasswordFragment field; setText fires the field's
 * TextWatchers, so they react as they would to a normal edit.
 */
package com.netease.mpay.login.security;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener{
    final EditText editText;
    final SetPasswordFragment outer;

    ClearTextListener(SetPasswordFragment outer0, EditText editText0){
        this.outer=outer0;
        this.editText=editText0;
    }
    @Override
    public void onClick(View v) {
        editText.setText("");
    }
}
