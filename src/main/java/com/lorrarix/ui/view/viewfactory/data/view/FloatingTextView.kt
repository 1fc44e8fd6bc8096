/*
 * View data tagged with the chat floating text type; it holds no fields.
 */
package com.lorrarix.ui.view.viewfactory.data.view

import com.lorrarix.ui.view.viewfactory.data.ViewData

class FloatingTextView : ViewData(ViewData.TYPE_CHAT_FLOATING_TEXT)
