/*
 * Hosts a swipeable pager of issue pages with matching tabs under a toolbar that shows an up
 * arrow. ActivePagerAdapter supplies the pages. The tab layout is tied to the pager after the
 * adapter is set, and the keyboard is hidden whenever a new page is selected.
 */
package com.melmetia.alpha.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.melmetia.alpha.R
import com.melmetia.alpha.adapters.ActivePagerAdapter
import com.melmetia.alpha.databinding.ActivityIssuesBinding
import com.melmetia.alpha.utils.hideKeyboard

class IssuesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIssuesBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIssuesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarIss)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.menu_active)

        binding.pagerActive.adapter = ActivePagerAdapter(this, supportFragmentManager)

        binding.pagerActive.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                hideKeyboard(this@IssuesActivity)
            }
        })

        // Passing false for autoRefresh means the tabs are built from the adapter now and are not
        // rebuilt when the adapter's data set changes.
        binding.tabLayoutActive.setupWithViewPager(binding.pagerActive, false)
    }

}
