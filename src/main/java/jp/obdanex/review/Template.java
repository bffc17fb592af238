/*
 * Lists the three visual templates and maps each to its dialog style and drawables. Every getter
 * switches on the constant and returns the matching numbered resource, with a default branch that
 * returns the Yellow resource. The dialogs read these ids through Config.getTemplate, and Config
 * accepts only these three values.
 */
package jp.obdanex.review;

public enum Template {
    Yellow(1),
    Dark(2),
    Blue(3);

    private final int id;

    Template(int id) {
        this.id = id;
    }

    /**
     * Style BaseDialog passes to the Dialog; RaterDialog then resolves its star and starb
     * attributes from this theme, so each style must define both.
     */
    int getTheme() {
        int id = 0;
        switch (this) {
            case Yellow:
                id = R.style.Dialog1;
                break;
            case Dark:
                id = R.style.Dialog2;
                break;
            case Blue:
                id = R.style.Dialog3;
                break;
            default:
                id = R.style.Dialog1;
                break;
        }
        return id;
    }

    /**
     * Box background drawable for each template.
     */
    int getBoxImage() {
        int id = 0;
        switch (this) {
            case Yellow:
                id = R.drawable.box_1;
                break;
            case Dark:
                id = R.drawable.box_2;
                break;
            case Blue:
                id = R.drawable.box_3;
                break;
            default:
                id = R.drawable.box_1;
                break;
        }
        return id;
    }

    /**
     * Close button image for the store and thank dialogs.
     */
    int getCloseImage() {
        int id = 0;
        switch (this) {
            case Yellow:
                id = R.drawable.close_1;
                break;
            case Dark:
                id = R.drawable.close_2;
                break;
            case Blue:
                id = R.drawable.close_3;
                break;
            default:
                id = R.drawable.close_1;
                break;
        }
        return id;
    }

    /**
     * Ok button image for the store dialog.
     */
    int getOkImage() {
        int id = 0;
        switch (this) {
            case Yellow:
                id = R.drawable.ok_1;
                break;
            case Dark:
                id = R.drawable.ok_2;
                break;
            case Blue:
                id = R.drawable.ok_3;
                break;
            default:
                id = R.drawable.ok_1;
                break;
        }
        return id;
    }

    /**
     * Drawable for a chosen star in each template.
     */
    int getStarEnableImage() {
        int id = 0;
        switch (this) {
            case Yellow:
                id = R.drawable.star_1;
                break;
            case Dark:
                id = R.drawable.star_2;
                break;
            case Blue:
                id = R.drawable.star_3;
                break;
            default:
                id = R.drawable.star_1;
                break;
        }
        return id;
    }

    /**
     * Drawable for an unchosen star in each template.
     */
    int getStarDisableImage() {
        int id = 0;
        switch (this) {
            case Yellow:
                id = R.drawable.starb_1;
                break;
            case Dark:
                id = R.drawable.starb_2;
                break;
            case Blue:
                id = R.drawable.starb_3;
                break;
            default:
                id = R.drawable.starb_1;
                break;
        }
        return id;
    }
}
