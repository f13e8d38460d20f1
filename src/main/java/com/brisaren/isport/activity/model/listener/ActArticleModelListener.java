/*
 * Declares success and failure callbacks; two failures carry a Throwable, while shareFailed takes
 * an Exception and shareSuccess takes no arguments.
 */
package com.brisaren.isport.activity.model.listener;

import com.brisaren.isport.bean.evaluat.CommentResultBean;

public interface ActArticleModelListener {
    void onPostCollectArtSuccess(String result);

    void onPostCollectArtError(Throwable error);

    void shareSuccess();

    void shareFailed(Exception e);

    void onCommentSuccess(CommentResultBean bean);

    void onCommentsError(Throwable error);

}
