/*
 * Adapts DismissListener onto owner.callback.onDismiss(). The field is read at call time, so a
 * later reassignment of owner.callback is honored.
 */
package com.netease.mpay.widget;

class DialogDismissAdapter implements AlertDialogHelper2.DismissListener {
	DialogDismissAdapter(DialogOwner instance) {
		
		this.owner = instance;
	}
	
	@Override
	public void onDismiss() {
		
		owner.callback.onDismiss();
	}
	
	final DialogOwner owner;
}
