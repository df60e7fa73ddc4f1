// Stand-in for Play Core's task listener (the Play Store is not rebuilt).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
