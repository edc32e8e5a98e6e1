/*
 * Each home message constant maps to a fixed string code and an Android string resource id by
 * overriding both abstract methods, so callers can get either value from the enum.
 */
package com.galnodor.ui.home

import com.galnodor.R

enum class HomeMessage {
    MessageOne {
        override fun code(): String {
            return "1"
        }

        override fun stringResId(): Int {
            return R.string.message_one
        }
    },

    MessageTwo {
        override fun code(): String {
            return "2"
        }

        override fun stringResId(): Int {
            return R.string.message_two
        }
    },

    MessageThree {
        override fun code(): String {
            return "3"
        }

        override fun stringResId(): Int {
            return R.string.message_three
        }
    },

    MessageFour {
        override fun code(): String {
            return "4"
        }

        override fun stringResId(): Int {
            return R.string.message_four
        }
    };

    /**
     * The codes run "1" to "4" in declaration order, so MessageThree.code() returns "3".
     */
    abstract fun code(): String
    abstract fun stringResId(): Int
}
