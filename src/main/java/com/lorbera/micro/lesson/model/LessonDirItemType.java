/*
 * Declares the view-type numbers that directory rows report to the adapter.
 */
package com.lorbera.micro.lesson.model;

public interface LessonDirItemType {

    int getViewType();
    int empty = 5;
    int first = 4;
    int top = 3;
    int video = 2;
    int selction = 1;
    int element = 0;
}
