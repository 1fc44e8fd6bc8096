/*
 * Payload for the thinking view, typed TYPE_THINKING_VIEW, holding one text string that stays null
 * until setTextContent is called.
 */
package com.lorrarix.ui.view.viewfactory.data.view;

import com.lorrarix.ui.view.viewfactory.data.ViewData;

public class ThinkingViewData extends ViewData{
    private String textContent;

    public ThinkingViewData() {
        super(TYPE_THINKING_VIEW);
    }


    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getTextContent() {
        return textContent;
    }


}
