package contract;

/**
 * The text option bar: each callback highlights its option and shows its detail panel.
 */
public interface TextOptionListener {

    void onTimeClick();

    void onEditClick();

    void onColorClick();

    void onFontClick();
}
