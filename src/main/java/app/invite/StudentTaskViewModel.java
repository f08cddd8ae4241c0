/*
 * Loads the full list of student tasks page by page and publishes it through taskLive, and also
 * holds a boolean status LiveData that CountdownDialog.recordShown posts true to. The instance
 * comes from getInstance rather than a ViewModelProvider, so every caller shares the same tasks,
 * offset and loading flag. refreshTasks starts a load, and requestTasks keeps asking for the next
 * page until none is left.
 */
package app.invite;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.offerwall.ResultCallback;
import app.withdraw.PriraToManager;

import com.prirato.strategy.normal.bean.StudentTaskInfo;
import com.prirato.strategy.normal.bean.TaskItem;

import java.util.ArrayList;
import java.util.List;

public class StudentTaskViewModel extends ViewModel {

    public static StudentTaskViewModel instance;
    public MutableLiveData<List<TaskItem>> taskLive = new MutableLiveData<>();
    public List<TaskItem> tasks = new ArrayList<>();
    public int offset = 0;
    /**
     * Guards refreshTasks against starting a second load; each response, success or failure,
     * clears it.
     */
    public boolean loading = false;
    public MutableLiveData<Boolean> statusLive = new MutableLiveData<>();

    public static StudentTaskViewModel getInstance() {
        if (null == instance) {
            synchronized (StudentTaskViewModel.class) {
                if (null == instance) {
                    instance = new StudentTaskViewModel();
                }
            }
        }
        return instance;
    }

    public LiveData<List<TaskItem>> getTaskList() {
        return taskLive;
    }

    public LiveData<Boolean> getStatusLive() {
        return statusLive;
    }

    public void postStatus(boolean status) {
        statusLive.postValue(status);
    }

    /**
     * Pages are fetched one after another. taskLive receives the whole accumulated list only when
     * the stored offset reaches getTotalStudents or a page comes back empty.
     */
    public final void requestTasks(final int offset, final int page) {
        PriraToManager.getInstance().queryStudentTask(offset, page, new ResultCallback<StudentTaskInfo>() {
            @Override
            public void onSuccess(StudentTaskInfo data) {
                loading = false;
                if (null != data) {
                    if (data.getTaskList() != null && data.getTaskList().size() > 0) {
                        tasks.addAll(data.getTaskList());
                    }
                    // update offset
                    StudentTaskViewModel.this.offset = tasks.size();
                    // check loading count
                    if (StudentTaskViewModel.this.offset < data.getTotalStudents()
                            && data.getTaskList() != null && data.getTaskList().size() > 0) {
                        requestTasks(tasks.size(), page);
                    } else {
                        // full data
                        taskLive.postValue(tasks);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // On failure nothing is posted, so observers keep the previous list while tasks
                // holds whatever pages arrived.
                loading = false;
            }
        });
    }

    public void refreshTasks() {
        if (loading) {
            return;
        }
        loading = true;
        // Restarts from zero with a page size of 5, discarding pages from any earlier load.
        offset = 0;
        tasks.clear();
        requestTasks(offset, 5);
    }
}
