/*
 * Routes the dialog's OK and Cancel buttons to its onConfirmed and onCancelled callbacks, first
 * setting dismissOnDetach to false for OK and true for Cancel.
 */
package com.tutk.kalay;

import android.view.View;

import com.technaxx.easyip.R;

/**
 * WarningDialog 的监听器
 *
 */
class PasswordDialogClickListener implements View.OnClickListener {
    /**
     * 持有WarningDialog对象
     */
    final WarningDialog dialog;

    /**
     * 构造方法
     * @param dialog
     */
    PasswordDialogClickListener(WarningDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 点击响应函数
     */
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from any other view id are ignored.
        switch (id) {
            case R.id.btnOK:
            	dialog.dismissOnDetach = false;
                dialog.onConfirmed(dialog, "");
                break;
                
            case R.id.btnCancel:
                dialog.dismissOnDetach = true;
                dialog.onCancelled(dialog);
                break;
        }
    }
}
