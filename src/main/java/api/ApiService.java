package api;

import com.sydetor.treeframecollage.model.FrameItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The online frame list (FrameListActivity): the base URL itself answers a JSON array
 * of frames, {"id", "url", "isVip"} each (model.Wallpaper is model.FrameItem).
 */
public interface ApiService {
    @GET(".")
    Call<List<FrameItem>> getFrames();
}
