/*
 * Holds what the review dialogs share: context, template, the store URI parsed from the given URL
 * and optional text overrides. The constructor accepts only Yellow, Dark or Blue and otherwise
 * throws NotTemplateException, which Review.init catches. Dialogs ask it for their layout ids and
 * for texts, each taken from the override array or from resources and then formatted with the star
 * count.
 */
package jp.obdanex.review;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class Config {

    final Uri uri;
    final Context context;
    final Template templateId;
    final String[] strings;

    Config(@NonNull Context context,@NonNull Template templateId,@NonNull String url,@Nullable String[] strings) throws Exception {
        this.context = context;
        this.templateId = templateId;
        // Parsed once here; Review.onStore opens this URI with ACTION_VIEW.
        this.uri = Uri.parse(url);
        this.strings = strings;
        switch (templateId) {
            case Yellow:
            case Dark:
            case Blue:
                break;
            default:
                throw new NotTemplateException();
        }
    }

    int getDialogRater(){
        return R.layout.dialog_rater;
    }

    int getDialogStore(){
        return R.layout.dialog_store;
    }

    int getDialogThank(){
        return R.layout.dialog_thank;
    }

    /**
     * strings overrides by index: 0 title, 1 positive, 2 negative, 3 store, 4 thank. If strings is
     * null or too short, the resource string is used. For example, a two-element array overrides
     * only the title and the positive text.
     */
    private String obdanexString(int index, int resId) {
        return strings != null && strings.length > index ? strings[index] : context.getString(resId);
    }

    Template getTemplate(){
        return templateId;
    }

    String getRaterTitle() {
        return obdanexString(0, R.string.rater_title);
    }

    String getRaterConf(int starCount) {
        // More than three stars takes the positive text: 4 or 5 stars give the positive line, 1 to
        // 3 the negative one.
        return starCount > 3 ? getRaterPositive(starCount) : getRaterNegative(starCount);
    }

    String getRaterPositive(int starCount) {
        // The star count fills any format specifier in the text, e.g. "%d stars" with 4 gives "4
        // stars"; String.format ignores the argument when the text has no specifier.
        return String.format(obdanexString(1, R.string.rater_positive), starCount);
    }

    String getRaterNegative(int starCount) {
        return String.format(obdanexString(2, R.string.rater_negative), starCount);
    }

    String getStoreTitle(int starCount) {
        return String.format(obdanexString(3, R.string.store_title), starCount);
    }

    String getThankTitle(int starCount) {
        return String.format(obdanexString(4, R.string.thank_title), starCount);
    }
}
