#!/usr/bin/env python3
"""Flatten an Android dependency list into a Maven parent POM (a lock).

Why: Maven puts no AAR on a class path, and many Android POMs name AAR
dependencies without <type>aar</type> (Maven then looks for a .jar that does
not exist).  So we compute the whole transitive closure ourselves, pick the
highest requested version of each group:artifact (as Gradle does), take the
type from each artifact's own <packaging>, and write every artifact as a
direct dependency with all its transitive dependencies excluded.

Usage: python3 tools/lock_deps.py android-deps.txt android-deps/pom.xml
POMs are fetched with Maven itself (mvn dependency:resolve on a scratch POM).
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    # rough Maven ComparableVersion: numbers compare numerically, qualifiers sort below release
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            q = {"alpha": 0, "a": 0, "beta": 1, "b": 1, "rc": 3, "cr": 3}.get(re.sub(r"\d+", "", p.lower()), 4)
            if q == 4 and p.lower() in ("final", "ga", "release", ""):
                out.append((2, 0, ""))
            else:
                out.append((1, q, p))
    while out and out[-1] == (2, 0, ""):
        out.pop()
    return out

def pom_path(g, a, v):
    return os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def fetch(gavs):
    missing = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not missing:
        return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v in missing)
    d = tempfile.mkdtemp()
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                f'<groupId>lock</groupId><artifactId>fetch</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(["mvn", "-q", "-B", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"],
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

def txt(el, path, default=None):
    x = el.find("/".join(NS + p for p in path.split("/")))
    return x.text.strip() if x is not None and x.text else default

_models, _constraints = {}, {}
def model(g, a, v):
    """Return (packaging, props, deps, depMgmt) with parent inheritance and ${} substitution."""
    key = (g, a, v)
    if key in _models:
        return _models[key]
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        fetch([key])
    if not os.path.exists(p):
        sys.exit(f"lock_deps: {g}:{a}:{v} could not be fetched (not served?): pin another version in the wish list")
    root = ET.parse(p).getroot()
    props, mgmt, own_mgmt = {}, {}, []
    par = root.find(NS + "parent")
    if par is not None:
        pg, pa, pv = txt(par, "groupId"), txt(par, "artifactId"), txt(par, "version")
        _, pprops, _, pmgmt = model(pg, pa, pv)
        props.update(pprops); mgmt.update(pmgmt)
    props.update({"project.groupId": g, "project.artifactId": a, "project.version": v,
                  "pom.version": v, "version": v, "project.parent.version": txt(root, "parent/version", v)})
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()
    def sub(s):
        for _ in range(5):
            if s is None or "${" not in s:
                break
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    def read(el):
        d = {k: sub(txt(el, k)) for k in ("groupId", "artifactId", "version", "type", "scope", "optional", "classifier")}
        return d
    for dm in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        d = read(dm)
        if d["scope"] == "import" and d["type"] == "pom":
            _, _, _, bm = model(d["groupId"], d["artifactId"], d["version"])
            for k, val in bm.items():
                mgmt.setdefault(k, val)
        else:
            mgmt[(d["groupId"], d["artifactId"])] = d
            own_mgmt.append(d)
    deps = []
    for de in root.findall(f"{NS}dependencies/{NS}dependency"):
        d = read(de)
        m = mgmt.get((d["groupId"], d["artifactId"]), {})
        for k in ("version", "scope"):
            if not d[k] and m.get(k):
                d[k] = m[k]
        deps.append(d)
    res = (sub(txt(root, "packaging", "jar")), props, deps, mgmt)
    _constraints[key] = [x for x in own_mgmt if x["version"] and x["groupId"] == g]
    _models[key] = res
    return res

def clean_version(v):
    v = v.strip()
    m = re.fullmatch(r"\[([^,\]]+)\]", v)          # [1.2.3] exact
    if m:
        return m.group(1)
    m = re.fullmatch(r"[\[(]([^,]*),([^\])]*)[\])]", v)  # range: take its lower bound
    if m:
        return m.group(1) or m.group(2)
    return v

def main():
    wish_file, out = sys.argv[1], sys.argv[2]
    roots, forced = [], {}
    for line in open(wish_file):
        line = line.split("#")[0].strip()
        if not line:
            continue
        g, a, v = line.split(":")[:3]
        forced[(g, a)] = v.rstrip("!") if v.endswith("!") else None  # "g:a:v!" pins a version
        roots.append((g, a, v.rstrip("!")))
    sel = {}
    for g, a, v in roots:
        sel[(g, a)] = v
    while True:
        # closure from roots with current selection; bump versions (highest wins)
        changed, seen, queue, types = False, set(), [(g, a) for g, a, _ in roots], {}
        fetch([(g, a, sel[(g, a)]) for g, a in queue])
        while queue:
            ga = queue.pop(0)
            if ga in seen:
                continue
            seen.add(ga)
            pack, _, deps, _ = model(ga[0], ga[1], sel[ga])
            types[ga] = pack
            newly = []
            for d in deps:
                if d["scope"] in ("test", "provided", "system", "import") or d["optional"] == "true":
                    continue
                if d["classifier"]:
                    continue
                dga = (d["groupId"], d["artifactId"])
                if not d["version"]:
                    print("WARN no version for", dga, "from", ga, file=sys.stderr); continue
                dv = clean_version(d["version"])
                pin = forced.get(dga)
                if pin:
                    dv = pin
                if dga not in sel or (not pin and vkey(dv) > vkey(sel[dga])):
                    if dga in sel and dga in seen:
                        changed = True
                    sel[dga] = dv
                newly.append((dga[0], dga[1], sel[dga]))
                queue.append(dga)
            fetch(newly)
        # AndroidX POMs list their sibling modules in <dependencyManagement> (Gradle's version
        # constraints, e.g. all of androidx.lifecycle at one version): apply those to modules in the graph
        for ga in list(seen):
            for c in _constraints.get((ga[0], ga[1], sel[ga]), []):
                cga, cv = (c["groupId"], c["artifactId"]), clean_version(c["version"])
                if cga in seen and not forced.get(cga) and vkey(cv) > vkey(sel[cga]):
                    sel[cga] = cv
                    changed = True
        if not changed:
            break
    lines = []
    for ga in sorted(seen):
        pack = types[ga]
        if pack == "pom":
            continue  # Kotlin-multiplatform roots etc.: no classes of their own
        typ = "aar" if pack == "aar" else "jar"
        lines.append((ga, sel[ga], typ))
    with open(out, "w") as f:
        f.write('<?xml version="1.0" encoding="UTF-8"?>\n<!-- GENERATED by tools/lock_deps.py from android-deps.txt: do not edit by hand -->\n'
                '<project xmlns="http://maven.apache.org/POM/4.0.0">\n  <modelVersion>4.0.0</modelVersion>\n'
                '  <groupId>app.melririo.android</groupId>\n  <artifactId>android-deps</artifactId>\n  <version>1</version>\n  <packaging>pom</packaging>\n  <dependencies>\n')
        for (g, a), v, typ in lines:
            t = "" if typ == "jar" else f"<type>{typ}</type>"
            f.write(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}"
                    "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n")
        f.write("  </dependencies>\n</project>\n")
    print(f"{len(lines)} artifacts ({sum(1 for l in lines if l[2]=='aar')} AARs) -> {out}", file=sys.stderr)

if __name__ == "__main__":
    main()
