package kotlinx.android.synthetic.main.activity_set_remark

import android.app.Activity
import android.widget.EditText
import com.example.red_flower.R

// The views of activity_set_remark that the code reaches by id name.
val Activity.et_remark: EditText get() = findViewById(R.id.et_remark)
