/*
 * Shows family users grouped by shop name in an expandable list, and lets one user entry be
 * deleted. refreshList shows the loading view, hides the list, empties familyMap and asks the task
 * manager for request 105. The reply arrives later through onMessageEvent on the main thread,
 * which rebuilds familyMap, sorts its keys and installs a fresh adapter. An activity result with
 * request code 999 carries cam_id and user_id into request 108, and that reply shows a toast and
 * calls refreshList again. listView, loadingView and emptyView are used without null checks, so
 * they must be set before refreshList runs or a reply arrives.
 */
package com.milevo.tosatcam_member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.milevo.tosatcam_member.R;
import com.milevo.tosatcam_member.common.BaseActivity;
import com.milevo.tosatcam_member.data.FamilyListAdapter;
import com.milevo.tosatcam_member.data.FamilyUserData;
import com.milevo.tosatcam_member.task.params.TaskParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

//*******************************************************
//설명 : 사용자 목록 화면
//*******************************************************
public class FamilyUserListActivity extends BaseActivity
{

	public ExpandableListView listView;
	public FamilyListAdapter adapter = null;

	/**
	 * Maps each shopName to its members in arrival order, and its keys become the adapter's
	 * groups. It is created lazily and cleared before every load and on every 105 reply.
	 */
	HashMap<String, List<FamilyUserData>> familyMap = null;

	public View loadingView;
	public View emptyView;

	/**
	 * Set after each 108 reply, whether the delete succeeded or failed.
	 */
	protected boolean refreshNeeded = false;

	private void setLoading(boolean on)
	{
		if (on)
		{
			loadingView.setVisibility (View.VISIBLE);
		}
		else
		{
			loadingView.setVisibility (View.GONE);
		}
	}

	public void refreshList()
	{
		setLoading(true);
		listView.setVisibility(View.GONE);

		if (familyMap == null)
		{
			familyMap = new HashMap<String, List<FamilyUserData>>();
		}
		familyMap.clear();

		taskManager.requestTask105();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 999 with RESULT_OK is handled here, and every other combination goes
		// to the base class. A null data intent throws inside the try and is only printed, so no
		// delete request is sent.
		if ((resultCode == RESULT_OK) && (requestCode == 999))
		{
			try
			{
				String camId = data.getStringExtra("cam_id");
				String userId = data.getStringExtra("user_id");

				taskManager.requestTask108(camId, userId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(TaskParam taskParam)
	{
		if (taskParam == null) return;

		try
		{
			// For TYPE_ERROR events, only the loading indicator of a 105 response is cleared and
			// nothing else is processed.
			if (taskParam.getType() == TaskParam.TYPE_ERROR)
			{
				if (taskParam.getFunctionType() == 105)
				{
					setLoading(false);
				}
				return;
			}

			switch (taskParam.getFunctionType())
			{
				// 가족 목록 응답
				case 105:
				{
					try
					{
						String jsonString = taskParam.jsonString;
						JSONObject jsonObj = new JSONObject(jsonString);

						// Loading is hidden as soon as the reply parses as JSON. If parsing
						// throws, the outer catch leaves the loading view showing.
						setLoading(false);

						if (familyMap == null)
						{
							familyMap = new HashMap<String, List<FamilyUserData>>();
						}
						familyMap.clear();

						try
						{
							String code = jsonObj.getString("code");
							ArrayList<FamilyUserData> shopMembers = null;
							String paycoIdMasking = "";
							String userId = "";
							String userName = "";
							String thumbImg = "";
							// Any code other than ok leaves the map empty, which leads to the
							// empty view below.
							if (code.equalsIgnoreCase("ok") == true)
							{
								JSONArray jsonArray = jsonObj.getJSONArray("list");
								int listCount = jsonArray.length();
								for (int i = 0; i < listCount; i++)
								{
									// Each entry has its own try. An entry missing paycoIdMasking,
									// shopId or shopName makes getString throw, and only that
									// entry is dropped and logged.
									try
									{
										JSONObject listObj = jsonArray.getJSONObject(i);
										paycoIdMasking = listObj.getString("paycoIdMasking");

										// userId, labelName and thumbnailPath are optional and
										// default to an empty string.
										boolean hasKey = listObj.has("userId");
										userId = (hasKey == true)?listObj.getString("userId"):"";

										hasKey = listObj.has("labelName");
										userName = (hasKey == true)?listObj.getString("labelName"):"";

										hasKey = listObj.has("thumbnailPath");
										thumbImg = (hasKey == true)?listObj.getString("thumbnailPath"):"";

										FamilyUserData childData = new FamilyUserData(paycoIdMasking, userId, userName, thumbImg, false);
										String shopId = listObj.getString("shopId");
										childData.setShopId(shopId);

										String shopName = listObj.getString("shopName");
										// Entries of the same shopName join one group, in order.
										shopMembers = familyMap.containsKey(shopName) ? (ArrayList<FamilyUserData>) familyMap.get(shopName) : new ArrayList<FamilyUserData>();
										shopMembers.add(childData);
										// Example: entries with shopName A, B, A give {A:[first,
										// third], B:[second]}. For the second A, put stores the
										// same list again, so the entry is only appended.
										familyMap.put(shopName, shopMembers);
									}
									catch (Exception ex)
									{
										Log.e("TC_CORE", ex.getLocalizedMessage());
										ex.printStackTrace();
									}
								}
							}

							Set<String> hashSet = familyMap.keySet();
							// HashMap keys come out in no fixed order, so the copy is sorted with
							// the inherited collatorComparator to give a stable group order.
							ArrayList<String> groupList = new ArrayList<String>(hashSet);

							//그룹명 정렬
							Collections.sort(groupList, collatorComparator);

							// A new adapter is built on every reply instead of updating the old
							// one.
							adapter = new FamilyListAdapter(this, groupList, familyMap);
							listView.setAdapter(adapter);

							// An empty map shows emptyView instead of the list. This happens on a
							// non-ok code, an empty list, or when every entry was dropped.
							if (familyMap.size() <= 0)
							{
								emptyView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.INVISIBLE);
							}
							else
							{
								emptyView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);

								try
								{
									// Every group is expanded so all members are visible without
									// tapping the headers.
									for (int i = 0; i < adapter.getGroupCount(); i++)
									{
										listView.expandGroup(i);
									}

								}
								catch (Exception ex)
								{
									ex.printStackTrace();
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
				// 삭제 결과
				case 108:
				{
					try
					{
						String jsonString = taskParam.jsonString;
						JSONObject jsonObj = new JSONObject(jsonString);

						// code stays fail when the raw text has no "code", so such a reply shows
						// the failure toast.
						String code = "fail";
						if (taskParam.jsonString.contains("code"))
						{
							code = jsonObj.getString("code");
						}

						if (code.equalsIgnoreCase("ok"))
						{
							this.showToast(getResources().getString(R.string.msg_cam_delete_comp));
						}
						else
						{
							this.showToast(getResources().getString(R.string.msg_cam_delete_fail));
						}

						//갱신 요청 flag를 켜 둔다.
						refreshNeeded = true;

						// The list is reloaded after every delete reply, success or not.
						refreshList();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
