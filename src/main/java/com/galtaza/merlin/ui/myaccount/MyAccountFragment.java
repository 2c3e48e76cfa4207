/*
 * Shows the account menu: a list of three entries and a button that logs in or out depending on
 * SharedName.isLogin. Tapping an entry swaps the activity's container for the matching screen and
 * pushes the swap onto the back stack. When logged in, the button clears stored login data, the
 * cached UserProfile and any "mydataCache" fragment. Otherwise it starts LoginActivity with
 * request code 1, and onActivityResult relabels the button or shows a cancel toast for that
 * request.
 */
package com.galtaza.merlin.ui.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.user.UserProfile;
import com.galtaza.merlin.logic.SharedName;
import com.galtaza.merlin.logic.cache_ft.MyDataCacheFragment;
import com.galtaza.merlin.logic.cache_ft.MyOrderCacheFragment;
import com.galtaza.merlin.ui.login.LoginActivity;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;

public class MyAccountFragment extends Fragment {

    @InjectView(R.id.my_account_menu_list)
    ListView menuList;
    @InjectView(R.id.my_account_logout)
    Button logoutB;

    private ArrayAdapter arrayAdapter;
    /**
     * Menu labels; their order must match the case numbers in menuSelected.
     */
    private String[] from={"Moje dane","Adresy dostawy","Historia zam\u00f3wie\u0144"};

    public static final String TAG = "MyAccount";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu add the R.menu.merlin items to the action bar.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.my_account_fragment, container, false);
        // Fills menuList and logoutB and attaches their listeners from rootView; this must run
        // before either field is used below.
        ButterKnife.inject(this,rootView);
        ((BaseWithoutMenu)getActivity()).setHeaderText("Moje konto");
        ((BaseWithoutMenu)getActivity()).withoutActionMenu(true);
        // Gingerbread versions get the platform list row layout, and every other version uses the
        // app's own simple_list_item_1.
        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT!=Build.VERSION_CODES.GINGERBREAD_MR1)
             arrayAdapter=new ArrayAdapter<String>(getActivity(),R.layout.simple_list_item_1,from);
        else
            arrayAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,from);
        // The label reflects the stored login state each time the view is built.
        if (SharedName.isLogin(getActivity())) logoutB.setText("Wyloguj si\u0119");
        else logoutB.setText("Zaloguj si\u0119");
        menuList.setAdapter(arrayAdapter);
        // Removes any leftover order cache fragment whenever this menu's view is rebuilt.
        if(getFragmentManager().findFragmentByTag("myOrderCache")!=null){
            MyOrderCacheFragment cache =(MyOrderCacheFragment)getFragmentManager().findFragmentByTag("myOrderCache");
            getFragmentManager().beginTransaction().remove(cache).commit();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views so the fragment holds no views after they are destroyed;
        // onCreateView injects them again.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // login request started in logout()
            case 1:
                // RESULT_OK rereads the login state instead of assuming success, result code 2
                // means the login was cancelled, and any other code is ignored.
                switch (resultCode){
                    case Activity.RESULT_OK:
                        if (SharedName.isLogin(getActivity())) logoutB.setText("Wyloguj si\u0119");
                        else logoutB.setText("Zaloguj si\u0119");
                        break;

                    case 2:
                        Toast.makeText(getActivity(),"Logowanie zosta\u0142o anulowane",Toast.LENGTH_LONG).show();
                        break;
                }
                break;

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.merlin,menu);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnItemClick(R.id.my_account_menu_list)
    public void menuSelected(int position){
        switch (position){
            case 0:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,new MyDateFragmentEdit())
                        .addToBackStack("MyDataEdit").commit();

                break;
            case 1:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,new MyAddressFragment())
                        .addToBackStack("MyAddress").commit();

                break;
            case 2:
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,new MyOrderHistoryTypeFragment())
                        .addToBackStack("orderHistory").commit();

                break;
            case 3:
                getFragmentManager().beginTransaction().replace(R.id.container, new ContactFragment())
                        .addToBackStack("contact").commit();

                break;
        }
    }
    @OnClick(R.id.my_account_logout)
    public void logout(){
        // The button also serves as login: with no stored login, it only starts LoginActivity, and
        // the label is updated later in onActivityResult.
        if(SharedName.isLogin(getActivity())) {
            SharedName.deleteLoginData(getActivity());
            SpiceManager spiceManager =new SpiceManager(JacksonSpringAndroidSpiceService.class);
            // Removes the cached UserProfile through a fresh SpiceManager, so profile data cached
            // for this login is dropped.
            spiceManager.removeDataFromCache(UserProfile.class);
            MyDataCacheFragment cache=(MyDataCacheFragment)getFragmentManager().findFragmentByTag("mydataCache");
            if(cache!=null){
                // commitAllowingStateLoss lets the removal go through even if the activity state
                // was already saved, where a plain commit would throw.
                getFragmentManager().beginTransaction().remove(cache).commitAllowingStateLoss();

            }
            logoutB.setText("Zaloguj si\u0119");
        }
        else startActivityForResult(new Intent(getActivity(),LoginActivity.class),1);
    }
}
