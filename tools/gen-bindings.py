#!/usr/bin/env python3
"""Writes a view-binding class for each layout, as Android's build does (run by tools/android-res.sh).

For src/main/res/layout/foo_bar.xml: com.sydetor.treeframecollage.databinding.FooBarBinding with
inflate(LayoutInflater), inflate(LayoutInflater, ViewGroup, boolean), bind(View), getRoot() and one public
final field per view with an android:id (camelCase of the id, typed by the view's tag; an <include> with an
id gives that layout's binding).  Usage: gen-bindings.py <res dir> <output source dir>
"""
import os, re, sys
import xml.etree.ElementTree as ET

PKG = 'com.sydetor.treeframecollage'
A = '{http://schemas.android.com/apk/res/android}'
VIEW_PKG = {'View', 'ViewStub', 'SurfaceView', 'TextureView', 'ViewGroup'}


def class_of(tag):
    if '.' in tag:
        return tag
    if tag in VIEW_PKG:
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return 'android.widget.' + tag


def camel(name, upper):
    parts = [p for p in re.split(r'_+', name) if p]
    s = ''.join(p[0].upper() + p[1:] for p in parts)
    return s if upper else s[0].lower() + s[1:]


def binding_name(layout):
    return camel(layout, True) + 'Binding'


def views(node, out):
    for child in node:
        tag = child.tag
        vid = child.get(A + 'id', '')
        if tag == 'include':
            inc = child.get('layout', '').split('/')[-1]
            if vid.startswith('@+id/') or vid.startswith('@id/'):
                out.append((vid.split('/')[-1], binding_name(inc), 'include'))
            continue
        if vid.startswith('@+id/') or vid.startswith('@id/'):
            out.append((vid.split('/')[-1], class_of(tag), 'view'))
        if tag not in ('fragment', 'requestFocus'):
            views(child, out)


def generate(layout, path, out_dir):
    root = ET.parse(path).getroot()
    merge = root.tag == 'merge'
    root_cls = 'android.view.View' if merge else class_of(root.tag)
    fields, seen = [], set()
    root_id = root.get(A + 'id', '')
    if not merge and (root_id.startswith('@+id/') or root_id.startswith('@id/')):
        fields.append((root_id.split('/')[-1], root_cls, 'root'))
    views(root, fields)
    cls = binding_name(layout)
    lines = [f'package {PKG}.databinding;', '',
             'import android.view.LayoutInflater;', 'import android.view.View;', 'import android.view.ViewGroup;',
             f'import {PKG}.R;', '',
             f'/** Generated from res/layout/{layout}.xml by tools/gen-bindings.py. */',
             f'public final class {cls} implements androidx.viewbinding.ViewBinding {{',
             f'  private final {root_cls} rootView;']
    unique = []
    for vid, typ, kind in fields:
        name = camel(vid, False)
        if name in seen:
            continue
        seen.add(name)
        unique.append((vid, name, typ, kind))
        lines.append(f'  public final {typ} {name};')
    lines.append(f'  private {cls}({root_cls} rootView) {{')
    lines.append('    this.rootView = rootView;')
    for vid, name, typ, kind in unique:
        if kind == 'root':
            lines.append(f'    this.{name} = rootView;')
        elif kind == 'include':
            lines.append(f'    this.{name} = {typ}.bind(need(rootView.findViewById(R.id.{vid}), "{vid}"));')
        else:
            lines.append(f'    this.{name} = ({typ}) need(rootView.findViewById(R.id.{vid}), "{vid}");')
    lines += ['  }',
              f'  @Override public {root_cls} getRoot() {{ return rootView; }}',
              '  private static View need(View v, String id) {',
              f'    if (v == null) throw new NullPointerException("Missing required view with ID: " + id + " in {layout}");',
              '    return v;', '  }']
    if merge:
        lines += [f'  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent) {{',
                  f'    inflater.inflate(R.layout.{layout}, parent);', '    return bind(parent);', '  }',
                  f'  public static {cls} bind(View view) {{ return new {cls}(view); }}']
    else:
        lines += [f'  public static {cls} inflate(LayoutInflater inflater) {{ return inflate(inflater, null, false); }}',
                  f'  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{',
                  f'    View root = inflater.inflate(R.layout.{layout}, parent, false);',
                  '    if (attachToParent) parent.addView(root);', '    return bind(root);', '  }',
                  f'  public static {cls} bind(View view) {{ return new {cls}(({root_cls}) view); }}']
    lines.append('}')
    d = os.path.join(out_dir, *PKG.split('.'), 'databinding')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, cls + '.java'), 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    res, out = sys.argv[1], sys.argv[2]
    n = 0
    for sub in sorted(os.listdir(res)):
        if sub == 'layout' or sub.startswith('layout-'):
            for name in sorted(os.listdir(os.path.join(res, sub))):
                if name.endswith('.xml') and sub == 'layout':
                    generate(name[:-4], os.path.join(res, sub, name), out)
                    n += 1
    print(f'gen-bindings: {n} binding classes')


main()
