package contract;

/**
 * The text input dialog.
 */
public interface TextInputView {

    void onCancel();

    /** The typed text, trimmed. */
    String getText();

    void onConfirm();

    /** Whether the dialog opened to edit an existing text. */
    boolean hasInitialText();
}
