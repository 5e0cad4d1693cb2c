package com.syvetor.basis.base.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The app's base activity. */
public abstract class BaseActivity extends AppCompatActivity {
}
