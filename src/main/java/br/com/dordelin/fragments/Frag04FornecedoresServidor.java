/*
 * Fetches suppliers from the server, filtered by a category code and a region code from the
 * fragment arguments, and shows them in a one-column RecyclerView. onCreateView builds the request
 * URL once and calls buscaFornecedores. On a reply, buscaFornecedores fills mList and sets a new
 * adapter; on no results or a connection error it shows a dialog that retries or replaces this
 * fragment with Frag04BuscarFornecedores. Taps reach onClickListener through the nested
 * RecyclerViewTouchListener, which opens ExibeFornecedorServidor with the tapped supplier's fields
 * and photo URLs. onDestroy cancels requests tagged with this fragment and stops the shared queue.
 */
package br.com.dordelin.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import br.com.dordelin.MainActivity;
import br.com.dordelin.R;
import br.com.dordelin.activities.ExibeFornecedorServidor;
import br.com.dordelin.adapter.FornecedoresServidorAdapter;
import br.com.dordelin.domain.ArmazenaFornecedoresServidor;
import br.com.dordelin.extras.DataUrl;
import br.com.dordelin.extras.SalvaConstantes;
import br.com.dordelin.interfaces.RecyclerViewOnClickListenerHack;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own RecyclerViewOnClickListenerHack, so the touch listener built in
 * onCreateView calls back into onClickListener and onLongPressClickListener with the tapped
 * position.
 */
public class Frag04FornecedoresServidor extends Fragment implements RecyclerViewOnClickListenerHack {
    private RecyclerView mRecyclerView;

    private ProgressBar mPbLoad;
    /**
     * Holds the suppliers from the latest parsed reply, in server order. onClickListener indexes
     * it by position, so it must stay in step with the adapter built over it.
     */
    private List<ArmazenaFornecedoresServidor> mList = new ArrayList<>();
    /**
     * Built once in onCreateView; every retry sends this same URL.
     */
    private String url_fornec;
    /**
     * Default codes, used when the fragment has no arguments; a Bundle that lacks a key sets the
     * field to null, since getString returns null for a missing key.
     */
    String cod_categoria = "0";
    String cod_regiao = "0";
    // Uma fila para a tela: a nova tentativa usa a mesma, e ela para quando a tela sai
    private RequestQueue queue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag04fornecedores_sevidor, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            cod_categoria = bundle.getString("cod_categoria");
            cod_regiao = bundle.getString("cod_regiao");
        }
        ((MainActivity) getActivity()).setItemDrawerSelected(-4);

        mPbLoad = (ProgressBar) view.findViewById(R.id.pb_load);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        // Tells the RecyclerView its own size does not depend on adapter contents, so content
        // changes need not re-measure it.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), mRecyclerView, this));
        // Uri.encode escapes the codes so they cannot break the query string. For example,
        // category "3" and region "12" give
        // "...read_fornec_dordelin.php?codcategoria=3&codregiao=12", and a space would become %20.
        url_fornec = SalvaConstantes.URL_SERVIDOR + "read_fornec_dordelin.php?codcategoria=" + Uri.encode(cod_categoria) + "&codregiao=" + Uri.encode(cod_regiao);

        // A staggered grid with one vertical span behaves as a plain vertical list; the gap
        // strategy lets the layout move items between spans to close gaps.
        StaggeredGridLayoutManager sggl = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        sggl.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        mRecyclerView.setLayoutManager(sggl);
        // Called after the layout manager is set, because the response handler only sets an
        // adapter on the RecyclerView.
        buscaFornecedores();
        return view;
    }

    /**
     * Shows the progress bar and queues one GET for url_fornec; Volley runs both listeners on the
     * main thread, so they can touch the views directly. Called from onCreateView and again by the
     * retry button.
     */
    private void buscaFornecedores() {
        mPbLoad.setVisibility(View.VISIBLE);
        // Created lazily and then reused, so retries go into the same queue and onDestroy's
        // cancelAll covers them.
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url_fornec, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Hidden before parsing, so the spinner disappears even when parsing throws below.
                mPbLoad.setVisibility(View.GONE);
                try {
                    // A missing "success" key throws JSONException and lands in the catch. A value
                    // other than 1 or 0 only hides the progress bar.
                    int success = jsonObject.getInt("success");
                    if (success == 1) {
                        JSONArray fornecedores = jsonObject.getJSONArray("fornecs");
                        // Cleared before refilling, so a second successful reply replaces the
                        // entries instead of adding to them.
                        mList.clear();
                        for (int i = 0; i < fornecedores.length(); i++) {
                            ArmazenaFornecedoresServidor fornecedor = new ArmazenaFornecedoresServidor();
                            JSONObject jsonObjectResults = fornecedores.getJSONObject(i);
                            // If any entry lacks one of these keys, getString or getInt throws
                            // JSONException. The adapter step is then skipped, so mList may hold
                            // only part of the list while the RecyclerView keeps its earlier
                            // adapter.
                            fornecedor.setNomeEmpresa(jsonObjectResults.getString("nome_empresa"));
                            fornecedor.setDescription(jsonObjectResults.getString("descricao"));
                            fornecedor.setDscTipoServico(jsonObjectResults.getString("dsc_categoria"));
                            fornecedor.setTel1(jsonObjectResults.getString("tel1"));
                            fornecedor.setTel2(jsonObjectResults.getString("tel2"));
                            fornecedor.setEmail(jsonObjectResults.getString("email"));
                            fornecedor.setHorarioAtendimento(jsonObjectResults.getString("horario_atendimento"));
                            fornecedor.setEndereco(jsonObjectResults.getString("endereco"));
                            fornecedor.setLatitude(jsonObjectResults.getString("latitude"));
                            fornecedor.setLongitude(jsonObjectResults.getString("longitude"));
                            fornecedor.setExibirEndereco(jsonObjectResults.getInt("exibir_endereco"));
                            // Joins city and state with a dash, e.g. "Curitiba" and "PR" become
                            // "Curitiba - PR".
                            fornecedor.setCidade(jsonObjectResults.getString("cidade") + " - " + jsonObjectResults.getString("uf"));
                            // Photo count; onClickListener uses it to decide whether to send 5, 7
                            // or 10 image URLs.
                            fornecedor.setQtdePhoto(jsonObjectResults.getInt("qdte_fotos"));
                            // The logo URL is the server base, a fixed image folder and the file
                            // name from the reply. onClickListener derives the other photo URLs by
                            // replacing "_1.jpg" in this string.
                            fornecedor.setUrlPhoto(SalvaConstantes.URL_SERVIDOR + "img_fornec/__w-395-593-790-1185__/" + jsonObjectResults.getString("url_photo_logo"));
                            fornecedor.setWebsite(jsonObjectResults.getString("site"));
                            fornecedor.setFacebook(jsonObjectResults.getString("facebook"));
                            fornecedor.setGooglePlus(jsonObjectResults.getString("google_plus"));
                            fornecedor.setTwitter(jsonObjectResults.getString("twitter"));
                            fornecedor.setInstagram(jsonObjectResults.getString("instagram"));
                            fornecedor.setPinterest(jsonObjectResults.getString("pinterest"));
                            fornecedor.setYoutube(jsonObjectResults.getString("youtube"));
                            mList.add(fornecedor);
                        }

                        // A new adapter is built for each successful reply, over the same mList
                        // instance.
                        FornecedoresServidorAdapter adapter = new FornecedoresServidorAdapter(getActivity(), mList);
                        mRecyclerView.setAdapter(adapter);

                    } else if (success == 0) {
                        //Se não encontrar fornecedores no servidor, exibe alerta
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.erro_encontrar_fornecedores_cadastrados);

                        builder.setPositiveButton(R.string.fazer_outra_pesquisa, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Fragment frag = new Frag04BuscarFornecedores();
                                // Replacing the container swaps this fragment out for the search
                                // screen; without addToBackStack, Back does not return to this
                                // list.
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.replace(R.id.rl_fragment_container, frag);
                                ft.commit();
                                ((MainActivity) getActivity()).setItemDrawerSelected(4);
                            }
                        });
                        // Not cancelable, so the dialog closes only through its button.
                        builder.setCancelable(false);
                        builder.show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure ends here, such as a timeout, no network or an HTTP error
                // status.
                mPbLoad.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.erro_conexao_servidor);

                builder.setPositiveButton(R.string.tentar_novamente, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retries on the same queue with the same URL; the dialog has already
                        // closed, so the progress bar shows again.
                        buscaFornecedores();
                    }
                });
                // Same fragment replacement as the no-results button, taking the user back to the
                // search screen.
                builder.setNegativeButton("Voltar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment frag = new Frag04BuscarFornecedores();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.rl_fragment_container, frag);
                        ft.commit();
                        ((MainActivity) getActivity()).setItemDrawerSelected(4);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
        // The tag lets onDestroy's cancelAll(this) find this request.
        queue.add(jr).setTag(this);
    }

    // A resposta que chegar depois que a tela saiu nao e entregue
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            // Cancelling stops both listeners from running after the fragment is destroyed, so
            // they never touch views or getActivity() that are gone.
            queue.cancelAll(this);
            queue.stop();
        }
    }

    @Override
    public void onClickListener(View view, int position) {

        DisplayMetrics dm = new DisplayMetrics();
        // Gets the default display's width in pixels, which is passed with each photo URL to
        // DataUrl.getUrlCustom.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;

        // Default of five photos, made by replacing "_1.jpg" in the logo URL. For example
        // ".../abc_1.jpg" becomes ".../abc_3.jpg". If the URL has no "_1.jpg", replace changes
        // nothing and all five entries are the same URL.
        String[] pvimages = new String[]{DataUrl.getUrlCustom(mList.get(position).getUrlPhoto(), w),
                DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_2.jpg"), w),
                DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_3.jpg"), w),
                DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_4.jpg"), w),
                DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_5.jpg"), w)};

        //Se tiver 10 fotos, as 9(nove) últimas serão adicionadas
        if(mList.get(position).getQtdePhoto() == 10){
            // Exactly 10 photos gives ten URLs, from _1 to _10.
            pvimages = new String[]{DataUrl.getUrlCustom(mList.get(position).getUrlPhoto(), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_2.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_3.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_4.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_5.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_6.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_7.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_8.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_9.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_10.jpg"), w)};
        }else if(mList.get(position).getQtdePhoto() == 7){
            // Exactly 7 photos gives seven URLs. Any other count, including fewer than five, keeps
            // the five-URL array above.
            pvimages = new String[]{DataUrl.getUrlCustom(mList.get(position).getUrlPhoto(), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_2.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_3.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_4.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_5.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_6.jpg"), w),
                    DataUrl.getUrlCustom(mList.get(position).getUrlPhoto().replace("_1.jpg", "_7.jpg"), w)};
        }

        // The raw logo URL, without the width adjustment used for pvimages.
        String urlPhoto = mList.get(position).getUrlPhoto();
        String tvNomeEmpresa = mList.get(position).getNomeEmpresa();
        String tvDscTipoServico = mList.get(position).getDscTipoServico();
        String tvCidade = mList.get(position).getCidade();
        String tvTel1 = mList.get(position).getTel1();
        String tvTel2 = mList.get(position).getTel2();
        String tvEmail = mList.get(position).getEmail();
        String tvHorario = mList.get(position).getHorarioAtendimento();
        String tvEndereco = mList.get(position).getEndereco();
        // Sent as a String, so 1 becomes "1"; the receiver must read it as a String extra, not an
        // int.
        String tvExibirEndereco = String.valueOf(mList.get(position).getExibirEndereco()).trim();
        String tvLatitude = mList.get(position).getLatitude();
        String tvLongitude = mList.get(position).getLongitude();
        String tvDescricao = mList.get(position).getDescription();

        String tvSite = mList.get(position).getWebsite();
        String tvFacebook = mList.get(position).getFacebook();
        String tvGooglePlus = mList.get(position).getGooglePlus();
        String tvTwitter = mList.get(position).getTwitter();
        String tvInstagram = mList.get(position).getInstagram();
        String tvPinterest = mList.get(position).getPinterest();
        String tvYoutube = mList.get(position).getYoutube();

        // The receiving activity reads extras by these exact key strings, including their
        // capitalization.
        Intent it = new Intent(getActivity(), ExibeFornecedorServidor.class);

        it.putExtra("urlPhoto", urlPhoto);
        it.putExtra("tvNomeEmpresa", tvNomeEmpresa);
        it.putExtra("tvDscTipoServico", tvDscTipoServico);
        it.putExtra("tvCidade", tvCidade);
        it.putExtra("tvTel1", tvTel1);
        it.putExtra("tvTel2", tvTel2);
        it.putExtra("tvEmail", tvEmail);
        it.putExtra("tvHorario", tvHorario);
        it.putExtra("tvEndereco", tvEndereco);
        it.putExtra("tvExibirEndereco", tvExibirEndereco);
        it.putExtra("tvLatitude", tvLatitude);
        it.putExtra("tvLongitude", tvLongitude);
        it.putExtra("tvDescricao", tvDescricao);

        it.putExtra("tvSite", tvSite);
        it.putExtra("tvFacebook", tvFacebook);
        it.putExtra("tvGooglePLus", tvGooglePlus);
        it.putExtra("tvTwitter", tvTwitter);
        it.putExtra("tvInstagram", tvInstagram);
        it.putExtra("tvPinterest", tvPinterest);
        it.putExtra("tvYoutube", tvYoutube);
        it.putExtra("pvimages", pvimages);

        // Shared-element transitions need API 21 (Lollipop) or later. Older devices start the
        // activity without transition options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Here view is the tapped row, so this finds the image inside that row. The started
            // activity needs an element with the transition name "element1" for the shared
            // animation to match.
            View logoView = view.findViewById(R.id.iv_car);
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    Pair.create(logoView, "element1"));

            getActivity().startActivity(it, activityOptions.toBundle());
        } else {
            getActivity().startActivity(it);
        }
    }

    /**
     * Long presses are detected by the touch listener but deliberately do nothing here.
     */
    @Override
    public void onLongPressClickListener(View view, int position) {
    }

    /**
     * Static, so it holds no hidden reference to the fragment; it reaches the fragment only
     * through the callback passed to its constructor.
     */
    private static class RecyclerViewTouchListener implements RecyclerView.OnItemTouchListener {
        private Context mContext;
        private GestureDetector mGestureDetector;
        private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

        public RecyclerViewTouchListener(Context c, final RecyclerView rv, RecyclerViewOnClickListenerHack rvoclh) {
            mContext = c;
            mRecyclerViewOnClickListenerHack = rvoclh;

            // The GestureDetector turns the raw touch stream into single taps and long presses.
            mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // findChildViewUnder returns null when the touch falls on empty space between
                    // rows, and then no callback is made.
                    View cv = rv.findChildViewUnder(e.getX(), e.getY());
                    if (cv != null && mRecyclerViewOnClickListenerHack != null) {
                        mRecyclerViewOnClickListenerHack.onClickListener(cv, rv.getChildPosition(cv));
                    }

                    // Returning true only tells the GestureDetector the tap was used; it does not
                    // stop the RecyclerView from handling the touch.
                    return (true);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    View cv = rv.findChildViewUnder(e.getX(), e.getY());
                    if (cv != null && mRecyclerViewOnClickListenerHack != null) {
                        mRecyclerViewOnClickListenerHack.onLongPressClickListener(cv, rv.getChildPosition(cv));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event goes to the detector, but returning false lets the RecyclerView keep
            // scrolling and the rows keep getting their touches.
            mGestureDetector.onTouchEvent(e);
            return (false);
        }

        /**
         * Left empty: onInterceptTouchEvent never returns true, so the RecyclerView never sends
         * events here.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList needs an ArrayList of Parcelable, so mList is copied into one.
        // This compiles only because ArmazenaFornecedoresServidor is Parcelable.
        ArrayList<ArmazenaFornecedoresServidor> arry = new ArrayList<ArmazenaFornecedoresServidor>(mList);
        outState.putParcelableArrayList("mList", arry);
    }
}
