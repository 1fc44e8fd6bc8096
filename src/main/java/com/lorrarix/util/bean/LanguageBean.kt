/*
 * Immutable holder pairing a language code string with a Long value and an engine string.
 */
package com.lorrarix.util.bean

class LanguageBean(val langCode: String, val lang: Long, val localEngine: String)
