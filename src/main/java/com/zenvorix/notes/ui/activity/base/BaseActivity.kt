package com.zenvorix.notes.ui.activity.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction

/** An activity that shows and hides its fragments by tag; a tag with no fragment is skipped. */
abstract class BaseActivity : AppCompatActivity() {

    fun showFragment(fragmentTransaction: FragmentTransaction, tag: String) {
        supportFragmentManager.findFragmentByTag(tag)?.let { fragmentTransaction.show(it) }
    }

    fun hideFragment(fragmentTransaction: FragmentTransaction, tag: String) {
        supportFragmentManager.findFragmentByTag(tag)?.let { fragmentTransaction.hide(it) }
    }
}
