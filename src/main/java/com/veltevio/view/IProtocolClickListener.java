/*
 * Receives the user's answer to the protocol dialog, either agree or disagree.
 */
package com.veltevio.view;

/**
 * Answer to ProtocolDialogManager.showProtocal.
 */
public interface IProtocolClickListener {
    void onAgree();

    void onDisagree();
}
