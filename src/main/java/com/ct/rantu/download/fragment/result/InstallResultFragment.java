/*
 * Shows the outcome of a game install. initView binds the views, reads the game id, result code
 * and reason code from the page arguments, and starts a lookup of that game's download record on
 * the presenter. It then sets the icon, text and OK button for success or failure, and reports
 * each outcome once through InstallResultPresenter.reportInstallResult. The presenter is built
 * lazily by createPresenter and must exist before initView, which reads its model.
 */
package com.ct.rantu.download.fragment.result;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.norrirel.mvp.core.IPresenter;
import com.norrirel.uikit.widget.NGSVGImageView;
import com.ct.rantu.R;
import com.ct.rantu.business.util.schedulers.SchedulerProvider;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.platformadapter.gundam.PageAlias;
import com.ct.rantu.platformadapter.gundam.SimpleFragment;
import com.alralix.export.NGImageView;
import cn.elravo.svg.SvgDrawables;

import rx.Observable;

@PageAlias(value = "azjg")
public class InstallResultFragment extends SimpleFragment implements InstallResultContract.View {

    TextView gameName, detailText, resultText, okButton, cancelButton;
    NGSVGImageView resultIcon;
    NGImageView gameIcon, backgroundView;
    InstallResultPresenter presenter;
    String pkgName;
    /**
     * These are filled from the arguments in initView; each stays 0 when there are no arguments or
     * when a key is missing.
     */
    int resultCode, gameId, reasonCode;
    @Override
    public final int getFeature() {
        return 1;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_install_result;
    }

    @Override
    public final void initView() {
        backgroundView = (NGImageView) findView(R.id.background);
        backgroundView.setBackgroundDrawable(SvgDrawables.getDrawable(R.raw.r2_install_top_bg));
        okButton = (TextView) findView(R.id.install_result_ok);
        cancelButton = (TextView) findView(R.id.install_result_cancel);
        gameIcon = (NGImageView) findView(R.id.install_result_game_icon);
        gameName = (TextView) findView(R.id.install_result_game_name);
        detailText = (TextView) findView(R.id.install_result_detail_tv);
        resultText = (TextView) findView(R.id.install_result_tv);
        resultIcon = (NGSVGImageView) findView(R.id.install_result_icon);
        // Without arguments no lookup starts and resultCode stays 0, which is
        // Activity.RESULT_CANCELED and matches neither case below, so the page keeps its layout
        // defaults and reports nothing.
        if (getBundleArguments() != null) {
            Bundle bundle = getBundleArguments();
            gameId = bundle.getInt("key_game_id");
            resultCode = bundle.getInt("result_code");
            reasonCode = bundle.getInt("reason_code");
            // 依次查询两个数据源，取第一个符合条件的记录，没有则使用空记录
            InstallResultModel model = presenter.model;
            Observable<DownloadRecord> observable = Observable.concat(Observable.create(new RecordQueryOnSubscribe(model, gameId)),
                    Observable.create(new FallbackRecordOnSubscribe(model, gameId))).filter(new RecordFilter(presenter));
            // This empty record is the fallback described above, so showGameDetail must cope with
            // a record that holds only default field values.
            DownloadRecord record = new DownloadRecord();
            presenter.addSubscription(observable.firstOrDefault(record)
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(new GameDetailSubscriber(presenter)));
        }
        switch (resultCode) {
            //安装成功
            case Activity.RESULT_OK:
                okButton.setVisibility(android.view.View.VISIBLE);
                detailText.setVisibility(android.view.View.GONE);
                resultIcon.setBackgroundDrawable(SvgDrawables.getDrawable(R.raw.r2_install_success_icon));
                resultText.setText(getContext().getResources().getString(R.string.install_success));
                InstallResultPresenter.reportInstallResult(1, gameId);
                break;
            // RESULT_FIRST_USER is 1 and means failure here: the detail line shows the error-code
            // label with reasonCode appended, so reason 3 gives the label followed by 3, and
            // status 0 is reported.
            case Activity.RESULT_FIRST_USER:
                okButton.setVisibility(android.view.View.GONE);
                detailText.setVisibility(android.view.View.VISIBLE);
                resultIcon.setBackgroundDrawable(SvgDrawables.getDrawable(R.raw.r2_install_fail_icon));
                detailText.setText(getContext().getResources().getString(R.string.error_code) + reasonCode);
                resultText.setText(getContext().getResources().getString(R.string.install_fail));
                InstallResultPresenter.reportInstallResult(0, gameId);
                break;
        }
        // Both listeners receive this fragment and are set whatever the result, even when OK is
        // hidden.
        cancelButton.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new OkClickListener(this));
    }

    @Override
    public IPresenter createPresenter() {
        if (presenter == null) {
            presenter = new InstallResultPresenter();
        }
        return presenter;
    }

    @Override
    public void showGameDetail(DownloadRecord model) {
        gameIcon.setImageURL(model.iconUrl);
        gameName.setText(model.gameName);
        // The package name is kept on the fragment so the click listeners, which hold this
        // fragment, can read it once the record has arrived.
        pkgName = model.pkgName;
    }

    @Override
    public void endFragment() {
        goBack();
    }

}
