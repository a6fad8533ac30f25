// Stand-in for the bottom sheets library's BottomSheet: the interface a sheet implements, with the
// listener told when it goes away.
package com.arthurivanets.bottomsheets;

public interface BottomSheet {

    interface OnDismissListener {
        void onDismiss(BottomSheet bottomSheet);
    }
}
