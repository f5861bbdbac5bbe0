/*
 * Lists the device's contacts that have a name and a phone number, grouped under letter headers
 * from a side index bar, and lets the user send each one an invitation SMS. The contacts provider
 * is read on an RxJava IO thread, and the sorted list is delivered to the main thread. There it
 * replaces the contents of the one list shared by the activity and its adapter. The launch type
 * picks both the notice text above the list and the SMS body sent by each row's invite button. The
 * side bar's callback scrolls to the first contact under the chosen letter.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.utils.Cn2Spell
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.renbevan.customizeview.sidebar.ISideBarSelectCallBack
import kotlinx.android.synthetic.main.activity_real_contacts.*

class RealContactsActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {

    // Launch type, read from the intent in onCreate. 104 and the values 207, 209 and 211 each
    // select a notice text and an invitation message; any other value gets the layout's own notice
    // text and an empty SMS body.
    private var type: Int = 104 //104 直播

    companion object {
        private const val KEY_TYPE = "KEY_TYPE"

        /**
         * Starts this screen with the given type stored under KEY_TYPE, which onCreate reads back,
         * falling back to 104.
         */
        fun show(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, RealContactsActivity::class.java).apply {
                putExtra(KEY_TYPE, type)
            })
        }
    }

    // The same ArrayList instance is passed to ContactsAdapter, so it must be updated in place
    // with clear/addAll; assigning a new list would leave the adapter showing stale rows.
    private val contacts: ArrayList<MyContact> = ArrayList()

    private lateinit var contactAdapter: ContactsAdapter

    // Labels shown on the side bar; a label only scrolls the list if some contact's firstLetter
    // equals it exactly.
    private val pinYinArray = arrayOf(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z",
        "#"
    )

    override fun setContentLayoutId(): Int {
        return R.layout.activity_real_contacts
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra(KEY_TYPE, 104)
        initViews()
        getAllContacts()
    }

    private fun initViews() {
        when (type) {
            104 -> tv_notice.text = "快点邀请你的好友来观看你的直播吧，邀请成功将会给好友发送邀请短信，让你的好友为你打CALL。"
            207, 209, 211 -> tv_notice.text =
                "快点邀请你的好友加入圈子吧，邀请成功将会给好友发送邀请短信，让你的好友为你打CALL。"

        }
        contactAdapter = ContactsAdapter(this, contacts, type)
        myRecycler.layoutManager = LinearLayoutManager(this)
        myRecycler.adapter = contactAdapter
        sideBar.setData(pinYinArray)
        // Linear scan for the first contact under the selected label; if no contact has that
        // letter, the loop finishes without scrolling.
        sideBar.selectCallBack = ISideBarSelectCallBack { _, selectStr ->
            for (i in contacts.indices) {
                if (contacts[i].firstLetter.equals(selectStr)) {
                    Log.d("MyTest", "FirstLetter=" + contacts[i].firstLetter + "    selectStr=" + selectStr + "  index=" + i)
                    myRecycler.smoothScrollToPosition(i)
                    break
                }
            }
        }
    }

    // Shows the loading state, then builds the contact list off the main thread; the loading state
    // is dismissed in onComplete on success or onError on failure.
    private fun getAllContacts() {
        showLoading()
        Observable.create<ArrayList<MyContact>> {
            try {
                val uri = ContactsContract.Contacts.CONTENT_URI
                // This local list shadows the field, so the worker thread never touches the list
                // the adapter is reading; the result is handed over only through onNext on the
                // main thread.
                val contacts = ArrayList<MyContact>()
                val cursor = contentResolver.query(uri, null, null, null, null)
                while (cursor?.moveToNext() == true) {
                    val contact = MyContact()
                    contact.contactId =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                    contact.name =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    var index: String = Cn2Spell.getPinYinFirstLetter(contact.name)
                    // Lowercase initials are uppercased; anything still outside A..Z (digits,
                    // symbols) is filed under "#". An empty pinyin result is also filed under
                    // "#".
                    if (index.isNotEmpty() && index.toCharArray()[0] in 'a'..'z') {
                        index = index.toCharArray()[0].uppercase()
                    }
                    contact.firstLetter = index
                    if (index.isEmpty() || index.toCharArray()[0] !in 'A'..'Z') {
                        contact.firstLetter = "#"
                    }

                    // One phone query per contact, filtered by that contact's _ID, so n contacts
                    // cost n+1 provider queries.
                    val phonesCursor = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID}=${contact.contactId}",
                        null,
                        null
                    )
                    //一个用户可能有多个电话号码，只取第一个不为空的手机号码
                    while (phonesCursor?.moveToNext() == true) {
                        val phoneIndex =
                            phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        val phoneNumber: String = phonesCursor.getString(phoneIndex)
                        // Each phone row overwrites the previous value. If no row yields a
                        // non-empty number, the last stripped value (possibly empty) remains, and
                        // the check below then drops the contact.
                        contact.phoneNumber = phoneNumber
                            .replace("-", "")
                            .replace(" ", "")
                        if (contact.phoneNumber?.isNotEmpty() == true) {
                            break
                        }
                    }

                    // Only contacts with both a non-empty name and a non-empty number are kept;
                    // the phone cursor is closed either way.
                    if (!contact.name.isNullOrEmpty() && contact.phoneNumber.isNullOrEmpty().not()) {
                        contacts.add(contact)
                    }
                    phonesCursor?.close()
                }
                cursor?.close()
                if (contacts.size > 1) {
                    // String order puts "#" (0x23) before "A", so after this sort the "#" group
                    // comes first; the split below moves it to the end.
                    contacts.sortBy { it.firstLetter }
                }

                // list1 collects the "#" contacts and list2 the lettered ones. Because sortBy is
                // stable and the split keeps order, a sorted [#x, Ay, Bz] becomes [Ay, Bz, #x].
                val list1 = ArrayList<MyContact>()
                val list2 = ArrayList<MyContact>()

                contacts.forEach {
                    if (it.firstLetter == "#") {
                        list1.add(it)
                    } else {
                        list2.add(it)
                    }
                }
                contacts.clear()
                contacts.addAll(list2)
                contacts.addAll(list1)
                it.onNext(contacts)
                it.onComplete()
            } catch (ex: Exception) {
                it.onError(ex)
                // onError already ends the stream, so this onComplete is not delivered; the
                // observer's onError dismisses the loading on failure.
                it.onComplete()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ArrayList<MyContact>> {

                override fun onSubscribe(d: Disposable) {
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onNext(t: ArrayList<MyContact>) {
                    // Fills the shared list in place and refreshes everything, since the whole
                    // content may have changed.
                    contacts.clear()
                    contacts.addAll(t)
                    contactAdapter.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    dismissLoading()
                }

                override fun onComplete() {
                    dismissLoading()
                }

            })
    }

    // Reads contacts at bind and click time and never changes the list; the activity owns and
    // refills it.
    class ContactsAdapter(
        val activity: Activity,
        private val contacts: ArrayList<MyContact>,
        private val type: Int
    ) :
        RecyclerView.Adapter<ContactViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.item_real_contact, parent, false)
            val holder = ContactViewHolder(itemView)
            holder.btn_invite.singleClick {
                // The position is looked up when the click happens, not when the holder is
                // created, so recycled holders invite the contact they currently show.
                val contact = contacts[holder.adapterPosition]
                val shareLink = when (type) {
                    104 -> "我已在悦心健康发起了直播，快来为我助力吧，https://app.healthapp.example/bootDown?channel=FZKid"
                    207, 209, 211 -> "我已在悦心健康开通了付费专家圈，快来加入吧，https://app.healthapp.example/bootDown?channel=FZKid"
                    else -> ""
                }
                // A null number is passed as an empty string; sendSms then opens the SMS app only
                // if PhoneNumberUtils accepts the number as a global phone number.
                sendSms(contact.phoneNumber ?: "", shareLink)
            }
            return holder
        }

        override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
            val contact = contacts[position]
            holder.tv_name.text = contact.name
            holder.tv_phone_number.text = contact.phoneNumber
            holder.tv_index.text = contact.firstLetter
            // The letter header shows on the first row and wherever the letter changes. For
            // letters [A, A, B], the three headers are visible, gone and visible.
            if (position == 0) {
                holder.tv_index.visibility = View.VISIBLE
            } else {
                val lastIndex = contacts[position - 1].firstLetter
                if (contact.firstLetter != null && contact.firstLetter == lastIndex) {
                    holder.tv_index.visibility = View.GONE
                } else {
                    holder.tv_index.visibility = View.VISIBLE
                }
            }
        }

        override fun getItemCount(): Int {
            return contacts.size
        }

        /**
         * 发送邀请短信
         *
         * @param phoneNumber 电话号码
         * @param message 短信内容
         */
        private fun sendSms(phoneNumber: String, message: String) {
            // 判断是否是全球号码
            if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
                // The smsto scheme with ACTION_SENDTO lets a messaging app open with the number
                // and the sms_body text filled in; the user still sends the message there.
                val uri: Uri = Uri.parse("smsto:$phoneNumber")
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                intent.putExtra("sms_body", message)
                activity.startActivity(intent)
            }
        }
    }

    // Looks up the row's views once when the holder is created, so binding only sets text and
    // visibility.
    class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_index: TextView = view.findViewById(R.id.tv_index)
        val tv_name: TextView = view.findViewById(R.id.tv_name)
        val tv_phone_number: TextView = view.findViewById(R.id.tv_phone_number)
        val btn_invite: Button = view.findViewById(R.id.btn_invite)
    }

    // Holder for one listed contact; firstLetter is always set while loading, to an uppercase A–Z
    // letter or "#".
    class MyContact {
        var contactId: String? = null
        var name: String? = null
        var phoneNumber: String? = null
        var firstLetter: String? = null
    }
}
