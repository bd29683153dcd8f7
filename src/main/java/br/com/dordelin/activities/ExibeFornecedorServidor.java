/*
 * Mostra um fornecedor achado no servidor de fornecedores. Tudo chega nos extras que
 * Frag04FornecedoresServidor pos (a chave "tvGooglePLus" e escrita assim); as fotos sao as URLs de
 * "pvimages". Telefone, e-mail, site e mapa abrem os mesmos intents de ExibeFornecedor; o mapa usa
 * latitude e longitude, e o endereco so aparece quando tvExibirEndereco e "1".
 */
package br.com.dordelin.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dordelin.R;
import br.com.dordelin.adapter.FornecedoresServidorAdapter;
import br.com.dordelin.extras.DataUrl;
import br.com.dordelin.extras.SalvaConstantes;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

public class ExibeFornecedorServidor extends AppCompatActivity {
    /**
     * The launching intent, kept as a field so the click listeners and helpers can read its extras
     * after onCreate.
     */
    Intent it;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The shared-element enter transition is set before super.onCreate and setContentView, so
        // the window has it when the content is laid out; it needs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.transitions);
            getWindow().setSharedElementEnterTransition(transition);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exibe_fornecedor_servidor);

        Toolbar mToolbar = findViewById(R.id.tb_main);
        // The title stays empty; the company name is shown in tv_nome_empresa instead.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        int color = SalvaConstantes.COR_ACTION_BAR;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // The status bar uses the action bar color with its brightness cut to 88%; for
            // example, a value of 0.5 becomes 0.44.
            hsv[2] *= 0.88f;
            Window window = getWindow();
            // The window must draw the system bar backgrounds and drop translucent status for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.HSVToColor(hsv));
        }

        it = getIntent();
        exibe(R.id.tv_nome_empresa, "tvNomeEmpresa");
        exibe(R.id.tv_tipo_servico, "tvDscTipoServico");
        exibe(R.id.tv_cidade, "tvCidade");
        exibe(R.id.tv_tel1, "tvTel1");
        exibe(R.id.tv_tel2, "tvTel2");
        exibe(R.id.tv_email, "tvEmail");
        exibe(R.id.tv_site, "tvSite");
        exibe(R.id.tv_horario, "tvHorario");
        exibe(R.id.tv_descricao, "tvDescricao");
        exibe(R.id.tv_endereco, "tvEndereco");
        // The address block shows only when the extra is exactly "1"; a missing extra also hides
        // it.
        if (!"1".equals(it.getStringExtra("tvExibirEndereco"))) {
            findViewById(R.id.ll_endereco).setVisibility(View.GONE);
        }

        // Logo e fotos vem do servidor, na largura que cobre a tela
        ImageLoader imageLoader = new ImageLoader(Volley.newRequestQueue(this), new FornecedoresServidorAdapter.CacheDeImagens());
        int largura = getResources().getDisplayMetrics().widthPixels;
        NetworkImageView ivLogo = findViewById(R.id.iv_logo);
        // The logo URL is asked for at the screen's width in pixels.
        ivLogo.setImageUrl(DataUrl.getUrlCustom(it.getStringExtra("urlPhoto"), largura), imageLoader);

        LinearLayout llFotos = findViewById(R.id.ll_fotos);
        float dp = getResources().getDisplayMetrics().density;
        // Needs the "pvimages" extra; an empty array leaves the photo strip empty.
        for (String url : it.getStringArrayExtra("pvimages")) {
            NetworkImageView foto = new NetworkImageView(this);
            // 240 by 160 dp with an 8 dp gap, converted by density; at density 2 that is 480 by
            // 320 px with a 16 px margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (240 * dp), (int) (160 * dp));
            lp.rightMargin = (int) (8 * dp);
            foto.setLayoutParams(lp);
            foto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            foto.setBackgroundColor(0xffe0e0e0);
            foto.setImageUrl(url, imageLoader);
            llFotos.addView(foto);
        }

        findViewById(R.id.img_telefone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both numbers are read when tapped and offered in a dialog.
                escolheTelefonePraLigar(it.getStringExtra("tvTel1"), it.getStringExtra("tvTel2"));
            }
        });

        findViewById(R.id.img_email).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare "mailto:" limits the choice to mail apps; the address
                // goes in EXTRA_EMAIL.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{it.getStringExtra("tvEmail")});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mensagem_email_fornecedor));
                startActivity(intent);
            }
        });

        findViewById(R.id.img_mapa).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // "geo:0,0?q=lat,lng" asks the map app to search for the coordinates, not for the
                // address text.
                Uri locationUri = Uri.parse("geo:0,0?q=" + it.getStringExtra("tvLatitude") + "," + it.getStringExtra("tvLongitude"));
                startActivity(new Intent(Intent.ACTION_VIEW, locationUri));
            }
        });

        // O site e as paginas do fornecedor; as que ele nao tem ficam escondidas
        abrePagina(R.id.img_site, "tvSite");
        abrePagina(R.id.img_facebook, "tvFacebook");
        abrePagina(R.id.img_google_plus, "tvGooglePLus");
        abrePagina(R.id.img_twitter, "tvTwitter");
        abrePagina(R.id.img_instagram, "tvInstagram");
        abrePagina(R.id.img_pinterest, "tvPinterest");
        abrePagina(R.id.img_youtube, "tvYoutube");
    }

    /**
     * A missing extra shows empty text.
     */
    private void exibe(int id, String extra) {
        ((TextView) findViewById(id)).setText(it.getStringExtra(extra));
    }

    private void abrePagina(int id, String extra) {
        final String url = it.getStringExtra(extra);
        View icone = findViewById(id);
        // A missing or blank link hides the icon and its parent, which also holds the label.
        if (url == null || url.trim().isEmpty()) {
            icone.setVisibility(View.GONE);
            ((View) icone.getParent()).setVisibility(View.GONE);  // e a sua palavra
            return;
        }
        icone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url)));
            }
        });
    }

    public void escolheTelefonePraLigar(final String telefone01, final String telefone02) {
        // Both numbers are listed even when one is empty; the tapped index picks the number to
        // dial.
        final String[] arrayPhones = new String[]{telefone01, telefone02};
        new AlertDialog.Builder(this)
                .setTitle("Confirme o telefone:")
                .setItems(arrayPhones, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + arrayPhones[which]));
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as Back; the item still goes on to super, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
