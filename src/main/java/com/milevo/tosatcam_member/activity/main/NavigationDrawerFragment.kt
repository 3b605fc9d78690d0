/*
 * Shows the navigation drawer menu and turns its clicks into navigation. A
 * NavigationDrawerViewModel scoped to this fragment builds the list the binding shows. The
 * activity-scoped MainViewModel supplies the shop list and receives the chosen shop ID as its
 * title text. Menu clicks start WebActivity or CustomerActivity, or show a toast when the session
 * country is not empty. The close request opens SettingAccountActivity for a result. The binding
 * must be inflated in onCreateView before onViewCreated reads its view model.
 */
package com.milevo.tosatcam_member.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.milevo.tosatcam_member.R
import com.milevo.tosatcam_member.activity.CustomerActivity
import com.milevo.tosatcam_member.activity.SettingAccountActivity
import com.milevo.tosatcam_member.activity.WebActivity
import com.milevo.tosatcam_member.common.UserSession
import com.milevo.tosatcam_member.databinding.FragmentNavigationDrawerBinding

class NavigationDrawerFragment : Fragment() {

    private lateinit var binding: FragmentNavigationDrawerBinding

    /**
     * Passed to the activity's startActivityForResult, so the result arrives in the activity's
     * onActivityResult, not in this fragment.
     */
    val requestCode = 3595

    private val mainViewModel: MainViewModel by lazy {
        // Scoped to the host activity, so it is the same instance the activity's other fragments
        // get. activity!! throws if the fragment is not attached when this is first read.
        ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // View binding 생성
        binding = FragmentNavigationDrawerBinding.inflate(inflater, container, false)

        // ViewModel 생성
        binding.viewModel = ViewModelProviders.of(this).get(NavigationDrawerViewModel::class.java)
        // Lets the layout's binding expressions observe the view model's LiveData.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 매장 메뉴 처리
        observeShops()

        // 뷰모델 이벤트 처리
        binding.viewModel?.let { vm ->
            // 기본 메뉴 생성
            vm.buildMenu()

            // 메뉴 선택 이벤트
            vm.menuSelectEvent.observe(this, Observer {
                if (it == null)
                    return@Observer
                // Cleared once handled, so a view made again (rotation) does not get it again.
                vm.menuSelectEvent.value = null

                when(it) {
                    R.string.draw_menus1 -> {

                    }

                    R.string.draw_menus2 -> {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtra("go_view", 5)
                        startActivity(intent)
                    }

                    R.string.draw_menus3 -> {
                        // Customer screens open only when the session country is empty; any other
                        // value shows the no-service toast.
                        if (UserSession.getInstance().country.isEmpty()) {
                            val intent = Intent(context, CustomerActivity::class.java)
                            intent.putExtra("qna", true)    // QnA 게시판 진입
                            startActivity(intent)
                        } else {
                            Toast.makeText(context, R.string.msg_no_service, Toast.LENGTH_SHORT).show()
                        }
                    }

                    R.string.draw_menus4 -> {
                        if (UserSession.getInstance().country.isEmpty()) {
                            val intent = Intent(context, CustomerActivity::class.java)
                            intent.putExtra("qna", false)
                            startActivity(intent)
                        } else {
                            Toast.makeText(context, R.string.msg_no_service, Toast.LENGTH_SHORT).show()
                        }

                    }

                    else -> {
                    }
                }

            })

            // 매장 선택 이벤트
            vm.shopIdEvent.observe(this, Observer {
                if (it == null)
                    return@Observer

                // Any non-null shop ID becomes the main title. The value is left in place, so a
                // recreated view that observes again receives the last ID and sets the title
                // again.
                mainViewModel.titleText.value = it
            })

            // 드로어 닫기 이벤트
            vm.drawerCloseEvent.observe(this, Observer {
                if (it == null)
                    return@Observer
                // Reset before acting, so a new view that re-observes the retained value does not
                // open the settings screen again.
                vm.drawerCloseEvent.value = null

                // 설정 창 호출
                val intent = Intent(activity, SettingAccountActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses an existing SettingAccountActivity at the top
                // of the task instead of stacking another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity?.startActivityForResult(intent, requestCode)
            })
        }
    }

    /**
     * 매장 정보 처리
     */
    fun observeShops() {
        // A null list is skipped. Any other list, even an empty one, rebuilds the whole drawer
        // menu around the shops.
        mainViewModel.shopItems.observe(this, Observer { list ->
            if (list == null)
                return@Observer

            // 매장 리스트로 메뉴 리스트 생성
            binding.viewModel?.buildShopMenu(list)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
