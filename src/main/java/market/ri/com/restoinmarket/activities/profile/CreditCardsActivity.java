/*
 * Shows the client's saved cards and, for the cart's city, a choice between cash and card, and
 * during checkout validates the chosen payment with the server. Each onResume fetches the cards.
 * onSuccessGetCreditCards then either opens the add-card screen when there are none or requests
 * the city's payment methods, whose answer builds the options list and the swipeable card list.
 * Tapping a card or choosing cash stores it as the last card; in checkout mode this also sends
 * validateOrder, whose result finishes the screen or shows an error dialog. The progress dialog
 * created in getCardsData is reused by later requests.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ri.restoin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.adapters.cart.ExpandablePaymentMethodsAdapter;
import market.ri.com.restoinmarket.adapters.profile.CreditCardsAdapter;
import market.ri.com.restoinmarket.adapters.providers.listeners.CategoryFilterListener;
import market.ri.com.restoinmarket.adapters.swipetodismiss.OnItemClickListener;
import market.ri.com.restoinmarket.adapters.swipetodismiss.RecyclerViewAdapter;
import market.ri.com.restoinmarket.adapters.swipetodismiss.SwipeToDismissTouchListener;
import market.ri.com.restoinmarket.adapters.swipetodismiss.SwipeableItemClickListener;
import market.ri.com.restoinmarket.customviews.ProgressDialog;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.CustomDialog;
import market.ri.com.restoinmarket.helper.ErrorMessageHelper;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.config.CityPaymentMethodsDAO;
import market.ri.com.restoinmarket.networking.dao.config.PaymentMethodDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.CreditCardsDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.CreditCardsDataDAO;
import market.ri.com.restoinmarket.networking.dao.creditcard.DeleteCardDAO;
import market.ri.com.restoinmarket.networking.dao.order.OrderItems;
import market.ri.com.restoinmarket.networking.dao.ordervalidation.OrderValidationDAO;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists saved cards and the city's payment methods. The payment methods answer to their own
 * Callback; every other async request shares this one, and onResponse tells them apart by body type.
 */
public class CreditCardsActivity extends BaseActivity implements Callback {
  @BindView(R.id.add_image)
  ImageView addImage;
  @BindView(R.id.back_image)
  ImageView backImage;

  /**
   * Null until the first card response arrives. It is replaced on every reload and indexed by list
   * position in the swipe and tap handlers.
   */
  private List<CreditCardsDataDAO> cards;
  @BindView(R.id.cards)
  RecyclerView cardsList;
  /**
   * Read from the intent and passed on to the add-card screen. When true, a chosen card is
   * validated instead of just closing the screen.
   */
  private boolean checkout;
  private String clientId;
  private CreditCardsAdapter adapter;
  /**
   * Created in getCardsData, which runs on every resume before any other request here, so
   * deleteCard and validateOrder show it without creating it.
   */
  private AlertDialog progressDialog;
  private LinearLayoutManager listLayoutManager;
  @BindView(R.id.no_cards)
  TextView noCards;
  @BindView(R.id.payment_options)
  ExpandableListView paymentOptions;
  /**
   * When true, validateOrder sends payment type 1 instead of 2. Choosing cash sets it and tapping
   * a card clears it.
   */
  private boolean useCash;
  private boolean usePayPal;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.credit_cards);
    ButterKnife.bind(this);
    getIntentParams();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on every return to the screen, for example after a card was added, so the list and
    // payment options follow the server.
    getCardsData();
  }

  private void getIntentParams() {
    this.clientId = BasicData.getInstance().getClientId(this);
    // The extra defaults to false when it is missing.
    this.checkout = getIntent().getBooleanExtra(CustomApplication.CHECKOUT, false);
  }

  @OnClick({R.id.back_icon})
  public void goBack() {
    this.backImage.setSelected(true);
    this.backImage.setSelected(false);
    myFinish();
  }

  @OnClick({R.id.add_icon})
  public void goAddCard() {
    this.addImage.setSelected(true);
    this.addImage.setSelected(false);
    Intent intent = new Intent(this, AddCreditCardActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra(CustomApplication.CHECKOUT, this.checkout);
    transitionTo(intent);
    // Only a loaded, empty list also finishes this screen. While cards is still null because no
    // answer has arrived, this screen stays open behind the add screen.
    if (this.cards != null && this.cards.size() == 0) {
      myFinish();
    }
  }

  /**
   * The list always comes from the server; onSuccessGetCreditCards caches it for checkout.
   */
  private void getCardsData() {
    this.progressDialog = ProgressDialog.showDialog(this);
    this.progressDialog.show();
    // The activity itself is the callback, so the answer reaches onResponse as a CreditCardsDAO.
    RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getCreditCards(this.clientId).enqueue(this);
  }

  /**
   * position is an index in cards. The card's id is sent as a string.
   */
  private void deleteCard(Integer position) {
    this.progressDialog.show();
    // The answer reaches onResponse as a DeleteCardDAO.
    RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).deleteCreditCard(this.clientId, Integer.toString(this.cards.get(position.intValue()).getId().intValue())).enqueue(this);
  }

  /**
   * Sets the list up once; later calls only hand the adapter the current cards.
   */
  private void setLayoutManagers() {
    // Returns early once the adapter exists, so the swipe and touch listeners are attached a
    // single time however often the list reloads or a payment option is chosen.
    if (this.adapter != null) {
      this.adapter.setItems(this.cards);
      this.adapter.notifyDataSetChanged();
      return;
    }
    this.listLayoutManager = new LinearLayoutManager(this);
    this.cardsList.setLayoutManager(this.listLayoutManager);
    this.adapter = new CreditCardsAdapter(this, this.cards);
    this.cardsList.setAdapter(this.adapter);
    // Every row may be swiped away. The dismiss callback both deletes the card on the server and
    // drops its row from the adapter.
    final SwipeToDismissTouchListener swipeToDismissTouchListener = new SwipeToDismissTouchListener(new RecyclerViewAdapter(this.cardsList), new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
      @Override
      public boolean canDismiss(int i) {
        return true;
      }

      @Override
      public void onDismiss(RecyclerViewAdapter recyclerViewAdapter, int i) {
        // Forget the remembered card if it is the one being deleted
        if (CreditCardsActivity.this.cards.get(i).getId().equals(ManageUserProfileHelper.getLastCard(CreditCardsActivity.this.getBaseContext()))) {
          ManageUserProfileHelper.saveLastCard(CreditCardsActivity.this.getBaseContext(), Integer.valueOf(-1), null, null, null, null, null, null);
        }
        // deleteCard reads cards.get(i), so it is called before adapter.remove(i) can change which
        // card sits at index i.
        CreditCardsActivity.this.deleteCard(Integer.valueOf(i));
        CreditCardsActivity.this.adapter.remove(i);
      }
    });
    this.cardsList.setOnTouchListener(swipeToDismissTouchListener);
    this.cardsList.addOnScrollListener(swipeToDismissTouchListener.makeScrollListener());
    this.cardsList.addOnItemTouchListener(new SwipeableItemClickListener(this, new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int i) {
        // Taps on the delete and undo labels of a swiped row settle or revert its pending
        // dismissal. Any other tap with an index inside cards selects that card, and out-of-range
        // indexes such as -1 are ignored.
        if (view.getId() == R.id.txt_delete) {
          swipeToDismissTouchListener.processPendingDismisses();
        } else if (view.getId() == R.id.txt_undo) {
          swipeToDismissTouchListener.undoPendingDismiss();
        } else if (i >= 0 && i < CreditCardsActivity.this.cards.size()) {
          // Stores the card's id, last digits and type as the last card; validateOrder later reads
          // that id back as the card to charge.
          ManageUserProfileHelper.saveLastCard(CreditCardsActivity.this.getBaseContext(), CreditCardsActivity.this.cards.get(i).getId(), CreditCardsActivity.this.cards.get(i).getFourDigits(), CreditCardsActivity.this.cards.get(i).getCreditCardTypes().getCredctType(), "", "", "", "");
          // A card pays by card, even after cash was picked on this screen.
          CreditCardsActivity.this.useCash = false;
          CreditCardsActivity.this.adapter.notifyDataSetChanged();
          if (CreditCardsActivity.this.checkout) {
            CreditCardsActivity.this.validateOrder();
          } else {
            CreditCardsActivity.this.myFinish();
          }
        }
      }
    }));
  }

  private void setPaymentMethodsList() {
    OrderItems cart = ManageCartHelper.retrieveCart(this);
    String cityId = BasicData.getInstance().getCityId();
    // The cart's city wins over the stored city, so the options match where the order is placed.
    // With no cart, or no city in it, the stored city is used.
    if (cart != null && cart.getCityId() != null) {
      cityId = cart.getCityId();
    }
    Call<CityPaymentMethodsDAO> cityPaymentMethod = RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getCityPaymentMethod(cityId, BasicData.getInstance().getClientId(this));
    // Asynchronous, so a slow network leaves the screen free; the lists are set up on the answer.
    cityPaymentMethod.enqueue(new Callback<CityPaymentMethodsDAO>() {
      @Override
      public void onResponse(Call<CityPaymentMethodsDAO> call, Response<CityPaymentMethodsDAO> response) {
        CityPaymentMethodsDAO cityPaymentMethodsDAO = null;
        // On an error body the activity finishes, and the dao stays null so the method returns
        // early.
        if (response.errorBody() != null) {
          Toast.makeText(CreditCardsActivity.this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
          finish();
        } else {
          cityPaymentMethodsDAO = response.body();
        }
        if (cityPaymentMethodsDAO == null) {
          return;
        }
        List<PaymentMethodDAO> paymentMethods = new ArrayList<>();
        HashMap<Integer, List<CreditCardsDataDAO>> methodCards = new HashMap<>();
        // Only ids 2 (card) and 1 (cash) are kept, each relabelled with a local string; any other
        // method from the server is dropped.
        for (int i = 0; i < cityPaymentMethodsDAO.getData().size(); i++) {
          if (cityPaymentMethodsDAO.getData().get(i).getId().intValue() == 2) {
            PaymentMethodDAO paymentMethodDAO = cityPaymentMethodsDAO.getData().get(i);
            paymentMethodDAO.setDescription(getString(R.string.credit_cards_tag));
            paymentMethods.add(paymentMethodDAO);
          } else if (cityPaymentMethodsDAO.getData().get(i).getId().intValue() == 1) {
            PaymentMethodDAO paymentMethodDAO = cityPaymentMethodsDAO.getData().get(i);
            paymentMethodDAO.setDescription(getString(R.string.cash_tag));
            paymentMethods.add(paymentMethodDAO);
          }
        }
        // Move the credit card option to the end of the list
        for (int i = 0; i < paymentMethods.size(); i++) {
          if (paymentMethods.get(i).getId().intValue() == 2) {
            Collections.swap(paymentMethods, i, paymentMethods.size() - 1);
          }
        }
        // methodCards is passed empty.
        CreditCardsActivity.this.paymentOptions.setAdapter(new ExpandablePaymentMethodsAdapter(CreditCardsActivity.this, paymentMethods, methodCards, new CategoryFilterListener() {
          @Override
          public void onCategorySelected(String id) {
            // An id of "-999" takes the cash path: it marks cash, stores -999 as the last card and
            // validates at once. Any other id shows the card list.
            if (id.equals("-999")) {
              CreditCardsActivity.this.useCash = true;
              ManageUserProfileHelper.saveLastCard(CreditCardsActivity.this.getBaseContext(), Integer.valueOf(-999), "", "", "", "", "", "");
              CreditCardsActivity.this.validateOrder();
              return;
            }
            CreditCardsActivity.this.setLayoutManagers();
            CreditCardsActivity.this.cardsList.setVisibility(View.VISIBLE);
          }
        }));
        // The card list is set up and shown right after the options, without waiting for a choice.
        setLayoutManagers();
        CreditCardsActivity.this.cardsList.setVisibility(View.VISIBLE);
      }

      @Override
      public void onFailure(Call<CityPaymentMethodsDAO> call, Throwable t) {
        // A network failure also closes the screen after the toast.
        Toast.makeText(CreditCardsActivity.this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
        finish();
      }
    });
  }

  /**
   * Does nothing without a cart. The payment type is 1 for cash and 2 for a card, as in checkout.
   * Client id and provider id must parse as ints, or parseInt throws.
   */
  private void validateOrder() {
    OrderItems cart = ManageCartHelper.retrieveCart(this);
    if (cart != null) {
      // The last card id goes out as a string, so after choosing cash it is "-999" with payment
      // type 1. A null order sends nothing and shows no dialog.
      JSONObject order = ManageCartHelper.createJSONOrder(null, null, cart.getItems(), 0, Integer.parseInt(BasicData.getInstance().getClientId(this)), "", null, null, null, this.useCash ? 1 : 2, Integer.toString(ManageUserProfileHelper.getLastCard(this).intValue()), Integer.parseInt(cart.getProviderId()), true, null, null, null);
      if (order != null) {
        this.progressDialog.show();
        RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).validateOrder(order).enqueue(this);
      }
    }
  }

  @Override
  public void onResponse(Call call, Response response) {
    // Every request enqueued with this activity as callback lands here and is routed by the class
    // of its body. An error body shows the generic error.
    if (response.errorBody() == null) {
      if (response.body() instanceof CreditCardsDAO) {
        onSuccessGetCreditCards((CreditCardsDAO) response.body());
      } else if (response.body() instanceof DeleteCardDAO) {
        onSuccessDeleteCreditCard((DeleteCardDAO) response.body());
      } else if (response.body() instanceof JsonObject) {
        // Drop an empty errorCode entry before parsing the validation result
        onSuccessValidateOrder(new Gson().fromJson(response.body().toString().replace("\"errorCode\":\"\",", "").replace(",\"errorCode\":\"\"", ""), OrderValidationDAO.class));
      }
    } else {
      showGenericError();
    }
  }

  @Override
  public void onFailure(Call call, Throwable th) {
    showGenericError();
  }

  public void onSuccessValidateOrder(OrderValidationDAO orderValidationDAO) {
    // A status of -1 means failure, as in the other handlers. Otherwise the payment part's
    // validity decides between closing and an error dialog for its error code.
    if (orderValidationDAO.getStatus().intValue() != -1) {
      this.progressDialog.dismiss();
      if (orderValidationDAO.getData().getOrderValidationValidationDAO().getPayment().getIsValid()) {
        myFinish();
      } else {
        showError(orderValidationDAO.getData().getOrderValidationValidationDAO().getPayment().getErrorCode());
      }
    } else {
      showGenericError();
    }
  }

  public void onSuccessGetCreditCards(CreditCardsDAO creditCardsDAO) {
    // Cards are saved locally before the screen is updated. An empty list shows the empty message
    // and goes straight to adding a card.
    if (creditCardsDAO.getStatus().intValue() != -1) {
      ManageUserProfileHelper.saveCreditCards(this, creditCardsDAO);
      this.progressDialog.dismiss();
      this.cards = creditCardsDAO.getData();
      if (this.cards.size() > 0) {
        this.noCards.setVisibility(View.GONE);
        this.cardsList.setVisibility(View.VISIBLE);
        // The card list itself is built only when the payment methods answer arrives.
        setPaymentMethodsList();
        return;
      }
      this.noCards.setVisibility(View.VISIBLE);
      this.cardsList.setVisibility(View.GONE);
      goAddCard();
      return;
    }
    showGenericError();
  }

  public void onSuccessDeleteCreditCard(DeleteCardDAO deleteCardDAO) {
    // The dialog is dismissed first, so both outcomes leave it closed.
    this.progressDialog.dismiss();
    if (deleteCardDAO.getStatus().intValue() != -1) {
      Toast.makeText(this, getString(R.string.deleted_credit_card), Toast.LENGTH_SHORT).show();
    } else {
      showGenericError();
    }
  }

  private void showGenericError() {
    // Dismisses the dialog only if one was created, then shows the toast.
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
    Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
  }

  private void showError(Integer errorCode) {
    // String.valueOf turns a null error code into the text "null" before ErrorMessageHelper looks
    // it up.
    CustomDialog customDialog = new CustomDialog(this, null, null, this);
    customDialog.setTitle(getString(R.string.error_dialog_title));
    customDialog.setMessage(ErrorMessageHelper.getMessage(this, String.valueOf(errorCode)));
    customDialog.setPositiveButton(getString(R.string.dialog_accept));
    customDialog.show();
  }
}
