/*
 * Defines four named states: default, listening, thinking and speaking.
 */
package com.lorrarix.ui.constant

enum class GptSimpleState {
    DEFAULT,
    LISTENING,
    THINKING,
    SPEAKING,
}
