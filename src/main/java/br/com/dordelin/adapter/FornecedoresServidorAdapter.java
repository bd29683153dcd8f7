/*
 * Turns a list of ArmazenaFornecedoresServidor into RecyclerView cards with a logo, company name,
 * city and service type. The adapter holds the caller's list itself rather than a copy, so
 * getItemCount and the bound rows follow whatever that list holds. Logos load through a Volley
 * NetworkImageView. Its ImageLoader first checks the in-memory CacheDeImagens and only then uses
 * the request queue built in the constructor.
 */
package br.com.dordelin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dordelin.R;
import br.com.dordelin.domain.ArmazenaFornecedoresServidor;
import br.com.dordelin.extras.DataUrl;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.List;

// Cartoes dos fornecedores achados no servidor: logo, nome, cidade e tipo de servico
public class FornecedoresServidorAdapter extends RecyclerView.Adapter<FornecedoresServidorAdapter.MyViewHolder> {
    private List<ArmazenaFornecedoresServidor> mList;
    private LayoutInflater mLayoutInflater;
    private ImageLoader mImageLoader;
    private int largura;

    public FornecedoresServidorAdapter(Context c, List<ArmazenaFornecedoresServidor> l) {
        mList = l;
        mLayoutInflater = LayoutInflater.from(c);
        // Each adapter instance builds its own request queue and its own image cache.
        mImageLoader = new ImageLoader(Volley.newRequestQueue(c), new CacheDeImagens());
        // The screen width in pixels is read once here and passed with every photo URL to
        // DataUrl.getUrlCustom.
        largura = c.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.frag04fornecedores_servidor_itens, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        ArmazenaFornecedoresServidor fornecedor = mList.get(position);
        // setImageUrl loads through mImageLoader, so a logo already in CacheDeImagens is shown
        // without a new request.
        myViewHolder.ivLogo.setImageUrl(DataUrl.getUrlCustom(fornecedor.getUrlPhoto(), largura), mImageLoader);
        myViewHolder.tvNomeEmpresa.setText(fornecedor.getNomeEmpresa());
        myViewHolder.tvCidade.setText(fornecedor.getCidade());
        myViewHolder.tvTipoServico.setText(fornecedor.getDscTipoServico());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView ivLogo;
        public TextView tvNomeEmpresa;
        public TextView tvCidade;
        public TextView tvTipoServico;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_car);
            tvNomeEmpresa = itemView.findViewById(R.id.tv_model);
            tvCidade = itemView.findViewById(R.id.tv_brand);
            tvTipoServico = itemView.findViewById(R.id.tv_tipo_servico);
        }
    }

    // Imagens ja baixadas, guardadas na memoria pela URL
    public static class CacheDeImagens implements ImageLoader.ImageCache {
        /**
         * With no sizeOf override, LruCache counts entries, so it holds at most 20 bitmaps
         * whatever their size. The least recently used one is dropped first.
         */
        private final LruCache<String, Bitmap> cache = new LruCache<>(20);

        @Override
        public Bitmap getBitmap(String url) {
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }
}
