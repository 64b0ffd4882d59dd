/*
 * Checks parcel round trips of three API models that hold nested lists, and the orderings of
 * GameGroup and GameItem. roundTrip writes a value, rewinds the parcel and reads it back with the
 * type's CREATOR, so a field missed on either side shows up in the compared text or field.
 */
package com.ct.rantu.download.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ct.rantu.business.download.model.pojo.DownloadGameData;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.InstallGameData;
import com.ct.rantu.business.download.model.pojo.InstallGameUIData;
import com.ct.rantu.download.data.api.model.noah_admin.config.switchs.SetRequest;
import com.ct.rantu.download.data.api.model.noah_game_biz.play.time.ReportRequest;
import com.ct.rantu.download.data.api.model.noah_game_biz.toolbox.ListResponse;
import com.ct.rantu.download.data.group.GameGroup;
import com.ct.rantu.download.data.group.GameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataModelsTest {

    /**
     * Writing leaves the position at the end, so it is reset to 0 before the read. The parcel is
     * recycled only after the creator has built the copy.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void listsInTheApiModelsReadBackFromAParcel() {
        SetRequest.Data set = new SetRequest.Data();
        set.deviceId = "d1";
        set.ucid = 5L;
        SetRequest.RequestList opt = new SetRequest.RequestList();
        opt.optType = 3;
        opt.optValue = 1;
        set.list.add(opt);
        // The expected text holds d1, 5, 3 and 1 in a row, so the single list entry must come back
        // along with the plain fields.
        assertEquals("d1531", roundTrip(set, SetRequest.Data.CREATOR).toString());

        ReportRequest.Data report = new ReportRequest.Data();
        ReportRequest.RequestPlaygametimelist played = new ReportRequest.RequestPlaygametimelist();
        played.gameId = 12;
        played.playTime = 300L;
        report.playGameTimeList.add(played);
        // Compared with the original's own text, so all that toString prints must survive,
        // including game 12's play time of 300.
        assertEquals(report.toString(), roundTrip(report, ReportRequest.Data.CREATOR).toString());

        ListResponse.ResponseData tools = new ListResponse.ResponseData();
        ListResponse.ResponseDataList entry = new ListResponse.ResponseDataList();
        entry.tool = new ListResponse.ResponseDataListTool();
        entry.tool.name = "tool";
        tools.list.add(entry);
        // Reads through the list into the nested tool object, which must be rebuilt on read and
        // not left null.
        assertEquals("tool", roundTrip(tools, ListResponse.ResponseData.CREATOR).list.get(0).tool.name);
    }

    @Test
    public void groupsSortByRankAndEqualRanksCompareEqual() {
        List<GameGroup> groups = new ArrayList<>();
        // Ranks 3, 1, 2, 1 sort to 1, 1, 2, 3, and the two groups of rank 1 then compare as 0.
        for (int rank : new int[]{3, 1, 2, 1}) {
            GameGroup group = new GameGroup();
            group.rank = rank;
            groups.add(group);
        }
        Collections.sort(groups);
        assertEquals(Arrays.asList(1, 1, 2, 3), Arrays.asList(groups.get(0).rank, groups.get(1).rank,
                groups.get(2).rank, groups.get(3).rank));
        assertEquals(0, groups.get(0).compareTo(groups.get(1)));
    }

    @Test
    public void itemsWithTheSameOrderCompareEqual() {
        GameItem installed = new GameItem();
        installed.installData = new InstallGameData();
        installed.installData.uiData = new InstallGameUIData();
        GameItem downloading = new GameItem();
        downloading.downloadData = new DownloadGameData();
        downloading.downloadData.uiData = new DownloadGameUIData();
        // One item holds only install data and the other only download data, and each compares
        // equal to itself, whichever kind of data it holds.
        assertEquals(0, installed.compareTo(installed));
        assertEquals(0, downloading.compareTo(downloading));
    }
}
